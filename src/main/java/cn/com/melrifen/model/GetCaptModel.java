/*
 * Holds a single captchaCode string and nothing else.
 */
package cn.com.melrifen.model;

public class GetCaptModel {
    public String captchaCode;
}
