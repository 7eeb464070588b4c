/*
 * Mutable set of list filters held as strings: the point bounds are text, so no numeric range
 * check, such as min not above max, happens here.
 */
package com.pelvolix.mlds.business.maket.bean;

/**
 * 商城首页商品列表的查询条件：分类、积分区间和排序（"asc"/"desc"，空为不排序）。
 */
public class FirstPageRequestBean {
	private String type_id;
	private String minPoint;
	private String maxPoint;
	/**
	 * Two separate sort fields are kept; nothing here decides which applies when both are set.
	 */
	private String timeSort;
	private String pointSort;

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getMinPoint() {
		return minPoint;
	}

	public void setMinPoint(String minPoint) {
		this.minPoint = minPoint;
	}

	public String getMaxPoint() {
		return maxPoint;
	}

	public void setMaxPoint(String maxPoint) {
		this.maxPoint = maxPoint;
	}

	public String getTimeSort() {
		return timeSort;
	}

	public void setTimeSort(String timeSort) {
		this.timeSort = timeSort;
	}

	public String getPointSort() {
		return pointSort;
	}

	public void setPointSort(String pointSort) {
		this.pointSort = pointSort;
	}
}
