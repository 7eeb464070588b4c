/*
 * Holds one tag in TagController's grid. The name is shown in the cell, and the whole bean is
 * handed to TagOnClickListener.onClick when the tag is picked.
 */
package com.pelvolix.mlds.business.community.bean;

import com.pelvolix.mlds.common.base.bean.BaseBean;

import java.io.Serializable;

/**
 * 标签（分类目录中的一项）
 */
public class CommunityTagBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String my_id;// 标签id
	private String name;// 标签名称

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
}
