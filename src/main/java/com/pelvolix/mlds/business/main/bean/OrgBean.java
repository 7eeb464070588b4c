/*
 * Organization record with a name and a service address; extending LitePal's DataSupport lets
 * instances be saved to and queried from the local database.
 */
package com.pelvolix.mlds.business.main.bean;

import org.litepal.crud.DataSupport;

/**
 * 机构（机构列表接口返回并缓存）
 */
public class OrgBean extends DataSupport {
	private String name;//机构名称
	private String murl;//机构服务地址

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMurl() {
		return murl;
	}

	public void setMurl(String murl) {
		this.murl = murl;
	}

}
