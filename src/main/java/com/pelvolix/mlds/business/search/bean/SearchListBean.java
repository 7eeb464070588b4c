/*
 * Results for one resource kind. totalRow is the full match count, while list holds only the items
 * returned this time, so totalRow can exceed list.size().
 */
package com.pelvolix.mlds.business.search.bean;

import java.util.ArrayList;

/**
 * 某一类资源的搜索结果
 */
public class SearchListBean {
	// 总条数
	private int totalRow;
	// 本次返回的条目
	private ArrayList<SearchTypeBean> list;

	public int getTotalRow() {
		return totalRow;
	}

	public void setTotalRow(int totalRow) {
		this.totalRow = totalRow;
	}

	public ArrayList<SearchTypeBean> getList() {
		return list;
	}

	public void setList(ArrayList<SearchTypeBean> list) {
		this.list = list;
	}

}
