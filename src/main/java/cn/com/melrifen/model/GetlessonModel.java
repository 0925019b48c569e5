/*
 * DicKey and DicValue string pair; GetLessonListModel holds a list of these.
 */
package cn.com.melrifen.model;

public class GetlessonModel {
    public String DicKey;
    public String DicValue;
}
