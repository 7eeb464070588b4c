/*
 * A LitePal record, through DataSupport, for one required-learning item on the home screen; type
 * is a lowercase string tag, so callers branch on string equality, and getters return unset values
 * as null.
 */
package com.pelvolix.mlds.business.home.bean;

import org.litepal.crud.DataSupport;

/**
 * 首页推荐必修（type: course/path/exam/survey/train/gensee）
 */
public class HomeObliBean extends DataSupport {
	private String my_id;
	private String type;//类型
	private String name;//名称
	private String cover;//封面
	private String description;//描述

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
