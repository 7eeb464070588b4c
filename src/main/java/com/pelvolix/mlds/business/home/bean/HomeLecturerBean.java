/*
 * A LitePal record, through DataSupport, for a lecturer card on the home screen. Unlike the
 * Serializable profile holder, it also carries an id and a level name, and its text is in
 * biography rather than brief. sex is a string code compared as text, and getters return fields
 * unchanged, null when unset.
 */
package com.pelvolix.mlds.business.home.bean;

import org.litepal.crud.DataSupport;

/**
 * 首页推荐讲师
 */
public class HomeLecturerBean extends DataSupport {
	private String my_id;
	private String name;//姓名
	private String sex;//性别：1男 2女
	private String head_photo;//头像
	private String org_name;//所在机构
	private String level_name;//讲师级别
	private String biography;//简介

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

	public String getOrg_name() {
		return org_name;
	}

	public void setOrg_name(String org_name) {
		this.org_name = org_name;
	}

	public String getLevel_name() {
		return level_name;
	}

	public void setLevel_name(String level_name) {
		this.level_name = level_name;
	}

	public String getBiography() {
		return biography;
	}

	public void setBiography(String biography) {
		this.biography = biography;
	}

}
