/*
 * One entry of the user's order list (mall/myOrderList). It is Serializable so it can travel as an
 * Intent extra to the order detail screen, and it carries the same order fields as
 * SucOrderDetailsBean plus my_id and goods_id.
 */
package com.pelvolix.mlds.business.maket.bean;

import java.io.Serializable;

/**
 * 我的订单（mall/myOrderList 的一项），以 "myorder" 传给订单详情。
 */
public class MyOrderBean implements Serializable {
	/**
	 * Kept fixed so serialized copies still match while the class is unchanged. With the same id,
	 * adding or removing fields still deserializes, and any missing field gets its default value.
	 */
	private static final long serialVersionUID = 1L;

	private String my_id;
	/** 订单号 */
	private String order_no;
	/** 下单时间 */
	private String order_date;
	/**
	 * Product id of the ordered item, which SucOrderDetailsBean does not carry.
	 */
	private String goods_id;
	private String product_name;
	private String image;
	/** 单价（积分） */
	private String price;
	/** 数量 */
	private String count;
	/** 总积分 */
	private String sum_point;
	/** 1 待发货，2 待收货，3 已完成 */
	private int status;
	/** 1 自提，2 邮寄 */
	private int delivery_method;
	/** 收货人 */
	private String gotusername;
	/**
	 * Recipient contact details, stored exactly as sent. Nothing in this bean ties them to
	 * delivery_method.
	 */
	private String phone;
	private String address;

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getOrder_date() {
		return order_date;
	}

	public void setOrder_date(String order_date) {
		this.order_date = order_date;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getSum_point() {
		return sum_point;
	}

	public void setSum_point(String sum_point) {
		this.sum_point = sum_point;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getDelivery_method() {
		return delivery_method;
	}

	public void setDelivery_method(int delivery_method) {
		this.delivery_method = delivery_method;
	}

	public String getGotusername() {
		return gotusername;
	}

	public void setGotusername(String gotusername) {
		this.gotusername = gotusername;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
