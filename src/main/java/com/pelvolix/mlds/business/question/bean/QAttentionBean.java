/*
 * Plain data holder for one person in a follower or liker list: entry id, user id, name, avatar
 * and department. Its getters and setters pass values through unchanged.
 */
package com.pelvolix.mlds.business.question.bean;

/**
 * 关注/点赞人员列表条目
 */
public class QAttentionBean {
	/**
	 * Id of this list entry, separate from the person's user_id.
	 */
	private String my_id;
	// 用户ID
	private String user_id;
	// 用户名
	private String name;
	// 头像
	private String head_photo;
	// 部门
	private String department;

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

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

}
