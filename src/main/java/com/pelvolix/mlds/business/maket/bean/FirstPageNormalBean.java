/*
 * Two int counters with getters and setters; as primitives, each reads as 0 when never set.
 */
package com.pelvolix.mlds.business.maket.bean;

/**
 * 商城首页头部的数据：我的积分与我的订单数。
 */
public class FirstPageNormalBean {
	private int point;
	private int order_count;

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public int getOrder_count() {
		return order_count;
	}

	public void setOrder_count(int order_count) {
		this.order_count = order_count;
	}
}
