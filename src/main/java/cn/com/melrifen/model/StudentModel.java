/*
 * One message entry: string ids, content, sender URL, receive time and isRead, with
 * messageSendType as a boxed Integer.
 */
package cn.com.melrifen.model;

public class StudentModel {
    public String msgID;
    public String msgSendID;
    public Integer messageSendType;
    public String msgReceiveID;
    public String content;
    public String msgSendUrl;
    public String msgReceiveTime;
    public String isRead;
}
