/*
 * Holds one community member as shown in the member and approval lists. Only the name passes
 * through BaseBean.showIsEmpty. selected starts as false and is changed only through setSelected.
 */
package com.pelvolix.mlds.business.community.bean;

import com.pelvolix.mlds.common.base.bean.BaseBean;

import java.io.Serializable;

/**
 * 社区成员 / 同学
 */
public class SchoolmateBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String my_id;// 成员记录id（审核时提交）
	private String user_id;// 用户id
	private String name;// 姓名
	private String head_photo;// 头像
	private String is_signed;// 是否已签到 0 否 1 是
	private boolean selected;// 审核列表中是否选中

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

	/**
	 * Unlike the other getters, the name goes through BaseBean.showIsEmpty.
	 */
	public String getName() {
		return showIsEmpty(name);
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

	public String getIs_signed() {
		return is_signed;
	}

	public void setIs_signed(String is_signed) {
		this.is_signed = is_signed;
	}

	/**
	 * Tracks whether the row is ticked in the approval list.
	 */
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
