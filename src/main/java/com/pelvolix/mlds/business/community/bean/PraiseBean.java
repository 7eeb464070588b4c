/*
 * Holds one user who liked a post: id, name and avatar. The getters return the strings exactly as
 * stored, with no showIsEmpty fallback.
 */
package com.pelvolix.mlds.business.community.bean;

import java.io.Serializable;

/**
 * 点赞的用户（与 PraiseBeanKotlin 同一数据，Java 调用方需要无参构造和 setter）
 */
public class PraiseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String user_id;// 用户id
	private String name;// 用户名
	private String head_photo;// 头像

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHead_photo() {
		return head_photo;
	}

	public void setHead_photo(String head_photo) {
		this.head_photo = head_photo;
	}
}
