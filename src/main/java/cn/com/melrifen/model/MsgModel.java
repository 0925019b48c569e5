/*
 * Holds a prompt string and an error string; BaseModel carries one in its msg field.
 */
package cn.com.melrifen.model;

public class MsgModel implements IModelRestful {
    public String prompt;
    public String error;
}
