/*
 * Mutable holder grouping what a simple list screen needs to fetch and show data: the request
 * address and parameters, the class responses are parsed into, the backing list, the adapter over
 * it and the root view. Each getter returns whatever the matching setter last stored, or null
 * before any set.
 */
package com.pelvolix.mlds.common.base.dao;

import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.Map;

/**
 * 简单列表页的数据：请求地址、参数、解析类型、列表、适配器和视图
 */
public class SimpleFragmentDao {
	private Class<?> jsonBean;
	private String requestUrl;
	private Map<String, Object> params;
	/**
	 * Raw List type, so element types are not checked at compile time.
	 */
	private List list;
	private BaseAdapter adapter;
	private View baseView;

	public Class<?> getJsonBean() {
		return jsonBean;
	}

	public void setJsonBean(Class<?> jsonBean) {
		this.jsonBean = jsonBean;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

	public List getList() {
		return list;
	}

	public void setList(List list) {
		this.list = list;
	}

	public BaseAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	public View getBaseView() {
		return baseView;
	}

	public void setBaseView(View baseView) {
		this.baseView = baseView;
	}
}
