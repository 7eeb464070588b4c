/*
 * Holds the product detail returned by mall/productDetail: header fields for the detail page plus
 * an HTML description. GdNetRequestController starts from an empty instance and replaces it only
 * when parsing succeeds, so before the first successful fetch the int fields read 0 and the
 * strings read null.
 */
package com.pelvolix.mlds.business.maket.bean;

/**
 * 商品详情（mall/productDetail）：头部信息与图文介绍。
 */
public class GdDescribeBean {
	/**
	 * Product identifier as sent by the server. Every setter in this bean assigns without checks,
	 * so the delivery_method codes 1 and 2 are not enforced here.
	 */
	private String my_id;
	private String title;
	private String cover;
	/** 兑换所需积分 */
	private int point;
	/** 库存 */
	private int stock;
	/** 已兑换数 */
	private int exchange_count;
	/** 评论数 */
	private int comment_count;
	/** 1 自提，2 邮寄 */
	private int delivery_method;
	/** 图文介绍（html） */
	private String description;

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

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public int getExchange_count() {
		return exchange_count;
	}

	public void setExchange_count(int exchange_count) {
		this.exchange_count = exchange_count;
	}

	public int getComment_count() {
		return comment_count;
	}

	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}

	public int getDelivery_method() {
		return delivery_method;
	}

	public void setDelivery_method(int delivery_method) {
		this.delivery_method = delivery_method;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
