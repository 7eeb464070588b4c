/*
 * An immutable public chat message in a live room: sender id and name, message text and a time
 * string formatted when the bean was made.
 */
package com.pelvolix.mlds.business.live.base;

/**
 * 直播间的一条公共聊天
 */
public class ChatBean {

	private long senderId;// 发送人id
	private String senderName;// 发送人
	/**
	 * May hold rich text from the live room instead of plain text, depending on what the sender
	 * provided.
	 */
	private String text;// 内容（富文本）
	private String time;// 时间 HH:mm:ss

	public ChatBean(long senderId, String senderName, String text, String time) {
		this.senderId = senderId;
		this.senderName = senderName;
		this.text = text;
		this.time = time;
	}

	public long getSenderId() {
		return senderId;
	}

	public String getSenderName() {
		return senderName;
	}

	public String getText() {
		return text;
	}

	public String getTime() {
		return time;
	}
}
