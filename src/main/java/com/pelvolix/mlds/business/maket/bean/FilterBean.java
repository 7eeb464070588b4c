/*
 * Plain id-and-name pair for one filter category; nothing is checked, and values come back exactly
 * as set.
 */
package com.pelvolix.mlds.business.maket.bean;

/**
 * 首页筛选抽屉中的分类（mall/findGoodsType 按一级分类查到的二级分类）。
 */
public class FilterBean {
	private String my_id;
	private String name;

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
