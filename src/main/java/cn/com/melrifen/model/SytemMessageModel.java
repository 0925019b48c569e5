/*
 * One message entry made of nine String fields; messageSendType and isRead are strings here,
 * unlike the Integer messageSendType in StudentModel.
 */
package cn.com.melrifen.model;

public class SytemMessageModel {

    public String msgID;
    public String msgSendID;
    public String msgReceiveID;
    public String messageSendType;
    public String content;
    public String msgSendUrl;
    public String msgReceiveType;
    public String msgReceiveTime;
    public String isRead;
}
