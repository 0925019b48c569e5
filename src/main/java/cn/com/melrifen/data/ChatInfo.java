package cn.com.melrifen.data;

/**
 * 一条聊天记录：fromOrTo 为 1 是教练自己发的，0 是学员发来的
 */
public class ChatInfo {
	public String content;
	public int fromOrTo;
	public String time;
}
