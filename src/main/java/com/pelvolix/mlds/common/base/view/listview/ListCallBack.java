package com.pelvolix.mlds.common.base.view.listview;

import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.Map;

/**
 * 下拉刷新列表的回调：提供请求地址、参数、解析类型、数据列表和适配器
 */
public interface ListCallBack {
	/**
	 * @return 列表所在的视图（其中含 id 为 listView 的下拉刷新列表）
	 */
	View getBaseView();

	/**
	 * @return 列表数据
	 */
	List getList();

	/**
	 * @return 列表适配器
	 */
	BaseAdapter getAdapter();

	/**
	 * @return 解析 list 中每一项的 bean 类型
	 */
	Class<?> parseClass();

	/**
	 * @return 请求地址
	 */
	String requestTaskUrl();

	/**
	 * @param params 分页参数
	 * @return 请求参数
	 */
	Map<String, Object> requestTaskParams(Map<String, Object> params);

	/**
	 * 读取本地缓存
	 */
	List<?> loadLocalCache();

	/**
	 * 开始解析返回数据前
	 */
	void startParseJson(String json);

	/**
	 * 解析返回数据后
	 */
	void endParseJson(String json);
}
