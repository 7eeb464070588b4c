/*
 * Plain record of one goods item with an id, title, cover and point cost, each with a getter and
 * setter.
 */
package com.pelvolix.mlds.business.maket.bean;

/**
 * 商城首页的商品（mall/findGoodsByType 的一项）。
 */
public class FirstPageGoodsBean {
	private String my_id;
	private String title;
	private String cover;
	/** 兑换所需积分 */
	private int point;

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	/**
	 * point is a primitive int, so a value never set reads as 0 rather than null.
	 */
	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}
}
