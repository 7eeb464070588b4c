/*
 * A plain Serializable holder for one lecturer's profile. It declares no serialVersionUID, so the
 * JVM derives one from the class shape and any change to the fields alters it. sex is a string
 * code, and every getter returns the raw field, which is null when unset.
 */
package com.pelvolix.mlds.business.home.bean;

import java.io.Serializable;

/**
 * 讲师详情（sys/getLectureInfo），经 Intent 传给 LectureInfoActivity
 */
public class HomeLectureInfoBean implements Serializable {
	private String name;//姓名
	private String sex;//性别：1男 2女
	private String head_photo;//头像
	private String title;//职称
	private String org_name;//所在机构
	private String brief;//简介

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getHead_photo() {
		return head_photo;
	}

	public void setHead_photo(String head_photo) {
		this.head_photo = head_photo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOrg_name() {
		return org_name;
	}

	public void setOrg_name(String org_name) {
		this.org_name = org_name;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

}
