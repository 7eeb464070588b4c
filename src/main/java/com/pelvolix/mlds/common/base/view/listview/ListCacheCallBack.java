/*
 * Adds to the list callbacks a hook that saves a JSON string.
 */
package com.pelvolix.mlds.common.base.view.listview;

public interface ListCacheCallBack extends ListCallBack{
	/**
	 * 保存数据
	 */
	void saveCarchData(String json);
}
