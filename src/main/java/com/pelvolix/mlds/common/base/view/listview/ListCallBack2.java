package com.pelvolix.mlds.common.base.view.listview;

import java.util.List;

/**
 * 列表数据刷新增加预处理方法
 * 
 */
public interface ListCallBack2 extends ListCallBack{
	/**
	 * 预处理
	 * @param list listView列表参数
	 * @return
	 */
	List<?> pretreatment(String json,List list);
	/**
	 * 列表预处理回调
	 * @param list
	 */
	void preposeList(List list);
}
