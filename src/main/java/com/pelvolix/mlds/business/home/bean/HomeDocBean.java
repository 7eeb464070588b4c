/*
 * A LitePal record, through DataSupport, for one document card on the home screen; type holds the
 * file suffix as text, and every getter returns its field unchanged, so unset values are null.
 */
package com.pelvolix.mlds.business.home.bean;

import org.litepal.crud.DataSupport;

/**
 * 首页推荐文档
 */
public class HomeDocBean extends DataSupport {
	private String my_id;
	private String name;//名称
	private String cover;//封面
	private String type;//文档类型（文件后缀）
	private String description;//描述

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

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
