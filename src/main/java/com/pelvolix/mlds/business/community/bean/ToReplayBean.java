/*
 * Holds the comment a reply points at: that comment's id and the id and name of its author. All
 * three are returned as stored.
 */
package com.pelvolix.mlds.business.community.bean;

import java.io.Serializable;

/**
 * 回复所指向的那条评论（被回复人）
 */
public class ToReplayBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String my_id;// 被回复的评论id
	private String user_id;// 被回复人id
	private String user_name;// 被回复人名称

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
}
