/*
 * A LitePal row for an organisation the user logged in to before, with its service address and
 * last login time.
 */
package com.pelvolix.mlds.business.main.bean;

import org.litepal.crud.DataSupport;

/**
 * 历史登录机构（登录页的机构下拉列表），按机构名称一条记录，createTime 为最近登录时间
 */
public class HistoryOrgBean extends DataSupport {
	/**
	 * Filled by LitePal on save; a new object holds 0 until then.
	 */
	private long id;//LitePal 行号
	private String name;//机构名称
	private String murl;//该机构的服务地址
	/**
	 * Ordering rows by this value in descending order puts the most recent login first.
	 */
	private long createTime;//最近登录时间

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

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

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

}
