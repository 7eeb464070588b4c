/*
 * Discussion or comment entry, filled from response data by field name and read by list adapters.
 * Every field is kept as a String, counts and flags included. Callers therefore compare flags
 * against text such as "1" and parse counts themselves before doing arithmetic, and a missing
 * value comes back as null rather than 0 or false.
 */
package com.pelvolix.mlds.common.base.model.dislayout;

import com.pelvolix.mlds.common.base.bean.BaseBean;

/**
 * 讨论（评论）条目
 */
public class DisBean extends BaseBean {
	/** 评论id */
	private String my_id;
	/** 发表人id */
	private String user_id;
	/** 发表人姓名 */
	private String user_name;
	/** 发表人头像 */
	private String head_photo;
	/** 评论内容 */
	private String content;
	/** 发表时间 */
	private String create_time;
	/** 点赞数 */
	private String praise_count;
	/** 是否已赞，1 为已赞 */
	private String praise_status;
	/** 回复数 */
	private String reply_count;
	/** 是否置顶，1 为置顶 */
	private String stickie;
	/** 是否精华，1 为精华 */
	private String essence;
	/** 是否本人发表（可删除） */
	private String check_create;

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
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

	/**
	 * Stored as text; to add one praise a caller parses it, increments and writes the string back,
	 * and parsing fails on null or empty text.
	 */
	public void setPraise_count(String praise_count) {
		this.praise_count = praise_count;
	}

	public String getPraise_status() {
		return praise_status;
	}

	/**
	 * Only the text "1" reads as praised under the field's rule; any other value, null included,
	 * reads as not praised.
	 */
	public void setPraise_status(String praise_status) {
		this.praise_status = praise_status;
	}

	public String getReply_count() {
		return reply_count;
	}

	public void setReply_count(String reply_count) {
		this.reply_count = reply_count;
	}

	public String getStickie() {
		return stickie;
	}

	public void setStickie(String stickie) {
		this.stickie = stickie;
	}

	public String getEssence() {
		return essence;
	}

	public void setEssence(String essence) {
		this.essence = essence;
	}

	public String getCheck_create() {
		return check_create;
	}

	public void setCheck_create(String check_create) {
		this.check_create = check_create;
	}
}
