/*
 * Serializable shipping-address record with a getter and setter per field, so a whole instance can
 * travel in an Intent extra; nothing is validated, and every field stays null until set.
 */
package com.pelvolix.mlds.business.maket.bean;

import java.io.Serializable;

/**
 * 收货地址（mall/addressList 的一项），修改地址时以 "bean" 传给 NewAddressActivity。
 */
public class AddressBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String my_id;
	/** 收货人 */
	private String name;
	/** 手机号 */
	private String phone;
	/** 邮编 */
	private String post_code;
	/** 详细地址 */
	private String address;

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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPost_code() {
		return post_code;
	}

	public void setPost_code(String post_code) {
		this.post_code = post_code;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
