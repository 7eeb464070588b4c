/*
 * A serializable id-and-name pair; both getters return the raw field, which is null until it is
 * set, with no empty-string default.
 */
package com.pelvolix.mlds.business.doc.bean;

import java.io.Serializable;

/**
 * 文档标签
 */
public class DocTagBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String my_id;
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
