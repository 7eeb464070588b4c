package com.pelvolix.mlds.common.base.view.layout;

import android.content.Context;
import android.view.View;

/**
 * TabViewPager 中一页的接口：按类名反射创建，加载自己的视图
 */
public interface BaseTabImpl {
	/**
	 * @return 本页的视图
	 */
	View loadView(Context context);

	/**
	 * 记录创建本页所用的类名
	 */
	void setTag(String tag);

	/**
	 * 本页被选中时调用
	 */
	void initEvent();

	/**
	 * 刷新本页
	 */
	void updateView();
}
