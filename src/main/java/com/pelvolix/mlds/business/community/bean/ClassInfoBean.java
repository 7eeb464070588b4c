/*
 * Holds one community the user can forward a post to, as parsed from the forward-list reply: an id
 * plus a display name.
 */
package com.pelvolix.mlds.business.community.bean;

import com.pelvolix.mlds.common.base.bean.BaseBean;

import java.io.Serializable;

/**
 * 可转发到的社区（community/trends/forwardList）
 */
public class ClassInfoBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String my_id;// 社区id
	private String name;// 社区名称

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	/**
	 * The name passes through BaseBean.showIsEmpty before it is returned, while my_id is returned
	 * as stored.
	 */
	public String getName() {
		return showIsEmpty(name);
	}

	public void setName(String name) {
		this.name = name;
	}
}
