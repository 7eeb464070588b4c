/*
 * A recommended training class for the home page, stored through LitePal with its server id, name,
 * image path and description.
 */
package com.pelvolix.mlds.business.home.bean;

import org.litepal.crud.DataSupport;

/**
 * 首页推荐培训班
 */
public class HomeTrainBean extends DataSupport {
	/**
	 * Server id, separate from the id column LitePal manages.
	 */
	private String my_id;
	private String name;//名称
	private String image_path;//图片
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

	public String getImage_path() {
		return image_path;
	}

	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
