/*
 * Holds one reply in a community thread: who wrote it, which user or earlier reply it answers, its
 * text, time and praise state, and an optional nested object for the reply it targets. Apart from
 * the praise flag, getters return fields as set, so most strings and the nested object can be
 * null.
 */
package com.pelvolix.mlds.business.community.bean;

import android.text.TextUtils;

import com.pelvolix.mlds.common.base.bean.BaseBean;

import java.io.Serializable;

/**
 * 社区回复Bean
 */
public class FriendReplyBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String content;
	private String reply_id;
	private String user_id;
	private String user_name;
	private String reply_user_id;
	private String reply_user_name;
	private String to_user_id;
	private String to_user_name;
	private String to_reply_id;
	private String head_photo;
	private String create_time;
	private String is_praise;
	/**
	 * As primitive ints, praise_count and praise_status read as 0 when they were never set.
	 */
	private int praise_count;
	private String my_id;
	private int praise_status;
	/**
	 * Nested reply object; it stays null unless set.
	 */
	private ToReplayBean to_replay;
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getTo_user_id() {
		return to_user_id;
	}
	public void setTo_user_id(String to_user_id) {
		this.to_user_id = to_user_id;
	}
	public String getReply_user_id() {
		return reply_user_id;
	}
	public void setReply_user_id(String reply_user_id) {
		this.reply_user_id = reply_user_id;
	}
	public String getReply_id() {
		return reply_id;
	}
	public void setReply_id(String reply_id) {
		this.reply_id = reply_id;
	}

	public String getTo_user_name() {
		return to_user_name;
	}
	public void setTo_user_name(String to_user_name) {
		this.to_user_name = to_user_name;
	}
	public String getTo_reply_id() {
		return to_reply_id;
	}
	public void setTo_reply_id(String to_reply_id) {
		this.to_reply_id = to_reply_id;
	}
	public String getReply_user_name() {
		return reply_user_name;
	}
	public void setReply_user_name(String reply_user_name) {
		this.reply_user_name = reply_user_name;
	}

	public String getHead_photo() {
		return head_photo;
	}
	public void setHead_photo(String head_photo) {
		this.head_photo = head_photo;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	
	/**
	 * TextUtils.isEmpty treats both null and "" as empty, so either one reads as "0".
	 */
	public String getIs_praise() {
		if (TextUtils.isEmpty(is_praise)) {
			return "0";
		}
		return is_praise;
	}
	public void setIs_praise(String is_praise) {
		this.is_praise = is_praise;
	}
	public int getPraise_count() {
		return praise_count;
	}
	public void setPraise_count(int praise_count) {
		this.praise_count = praise_count;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getMy_id() {
		return my_id;
	}
	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}
	public int getPraise_status() {
		return praise_status;
	}
	public void setPraise_status(int praise_status) {
		this.praise_status = praise_status;
	}
	public ToReplayBean getTo_replay() {
		return to_replay;
	}
	public void setTo_replay(ToReplayBean to_replay) {
		this.to_replay = to_replay;
	}
	
}
