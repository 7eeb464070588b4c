/*
 * A live-session lecturer parsed from the teacher list: name, short biography and photo URL.
 */
package com.pelvolix.mlds.business.live.bean;

import com.pelvolix.mlds.common.base.bean.BaseBean;

/**
 * 直播讲师
 */
public class GenseeTeacherBean extends BaseBean {

	private String name;// 姓名
	private String description;// 简介
	private String head_photo;// 头像

	public String getName() {
		// Name and description pass through showIsEmpty from BaseBean on read, while head_photo is
		// returned unchanged.
		return showIsEmpty(name);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return showIsEmpty(description);
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getHead_photo() {
		return head_photo;
	}

	public void setHead_photo(String head_photo) {
		this.head_photo = head_photo;
	}
}
