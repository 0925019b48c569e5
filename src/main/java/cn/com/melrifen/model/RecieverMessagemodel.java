/*
 * One message entry made of ten String fields: ids, sender name, type and URLs, msgType, msgTime,
 * content, and unreadCount, which is also a string rather than a number.
 */
package cn.com.melrifen.model;

public class RecieverMessagemodel {

    public String msgID;
    public String msgSendID;
    public String msgReceiveUrl;
    public String msgSendName;
    public String msgSendType;
    public String msgSendUrl;
    public String msgType;
    public String msgTime;
    public String content;
    public String unreadCount;
}
