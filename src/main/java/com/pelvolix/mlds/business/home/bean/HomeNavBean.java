/*
 * A LitePal record, through DataSupport, pairing a menu code with its display name; it has no id
 * field of its own, and both getters return raw values.
 */
package com.pelvolix.mlds.business.home.bean;

import org.litepal.crud.DataSupport;

/**
 * 首页导航区域的菜单项，code 对应菜单编码
 */
public class HomeNavBean extends DataSupport {
	private String code;//菜单编码
	private String name;//菜单名称

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
