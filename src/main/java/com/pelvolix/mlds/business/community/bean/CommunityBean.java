/*
 * Holds one community as parsed from list JSON, and travels between screens as a Serializable
 * intent extra. my_id is the key used for the identity and apply requests, and name and
 * description fill the list row.
 */
package com.pelvolix.mlds.business.community.bean;

import com.pelvolix.mlds.common.base.bean.BaseBean;

import java.io.Serializable;

/**
 * 社区（班级圈 / 兴趣圈）
 */
public class CommunityBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String my_id;// 社区id
	private String name;// 社区名称
	private String description;// 社区简介
	private String community_type;// 社区类型 1 兴趣圈 2 班级圈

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCommunity_type() {
		return community_type;
	}

	/**
	 * CommunityDetails calls this to fill the type from the identity reply when the list did not
	 * supply one.
	 */
	public void setCommunity_type(String community_type) {
		this.community_type = community_type;
	}
}
