/*
 * Serializable comment record whose fields are all Strings with plain getters and setters, so the
 * whole object can be passed between screens.
 */
package com.pelvolix.mlds.business.maket.bean;

import java.io.Serializable;

/**
 * 商品评论（评论详情页的头部），以 "serializeEntity" 传入。赞数、回复数按原样保存为文本。
 */
public class CommentBean implements Serializable {
	/**
	 * Fixed so serialized instances stay compatible while the fields do.
	 */
	private static final long serialVersionUID = 1L;

	private String my_id;
	private String user_name;
	private String head_photo;
	private String content;
	/**
	 * Raw time text; formatting is left to whoever displays it.
	 */
	private String create_time;
	/**
	 * Held as text, so changing it after a like means parsing it and handling null or non-numeric
	 * values.
	 */
	private String praise_count;
	/** "1" 已赞，"0" 未赞 */
	private String praise_status;
	/**
	 * Also text, with the same parsing needed for any arithmetic.
	 */
	private String reply_count;

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getHead_photo() {
		return head_photo;
	}

	public void setHead_photo(String head_photo) {
		this.head_photo = head_photo;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getPraise_count() {
		return praise_count;
	}

	public void setPraise_count(String praise_count) {
		this.praise_count = praise_count;
	}

	public String getPraise_status() {
		return praise_status;
	}

	public void setPraise_status(String praise_status) {
		this.praise_status = praise_status;
	}

	public String getReply_count() {
		return reply_count;
	}

	public void setReply_count(String reply_count) {
		this.reply_count = reply_count;
	}
}
