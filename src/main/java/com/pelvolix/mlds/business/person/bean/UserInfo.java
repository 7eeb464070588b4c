/*
 * Serializable carrier for the personal profile, so the whole object can be passed to another
 * screen as one extra. All eight fields are Strings, and each getter and setter passes its value
 * through without conversion or checks.
 */
package com.pelvolix.mlds.business.person.bean;

import java.io.Serializable;

/**
 * 个人资料（user/personalInfoDetail 的返回），以 "serializeEntity" 传给个人信息页面。
 */
public class UserInfo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds while the fields
	 * stay compatible. Changing it makes objects written with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String my_id;
	private String name;
	private String head_photo;
	private String org_name;
	private String job_name;
	private String mobile;
	private String email;
	private String description;

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * head_photo is kept exactly as it was set; this class does no loading or checking.
	 */
	public String getHead_photo() {
		return head_photo;
	}

	public void setHead_photo(String head_photo) {
		this.head_photo = head_photo;
	}

	public String getOrg_name() {
		return org_name;
	}

	public void setOrg_name(String org_name) {
		this.org_name = org_name;
	}

	public String getJob_name() {
		return job_name;
	}

	public void setJob_name(String job_name) {
		this.job_name = job_name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
