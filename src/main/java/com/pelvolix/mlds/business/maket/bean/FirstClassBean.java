/*
 * Plain id-and-name pair for a top-level category; it has the same fields as FilterBean but is a
 * separate type, so one cannot stand in for the other.
 */
package com.pelvolix.mlds.business.maket.bean;

/**
 * 商城首页的一级商品分类（mall/findGoodsType）。
 */
public class FirstClassBean {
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
