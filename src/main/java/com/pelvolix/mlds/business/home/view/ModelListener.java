/*
 * Callback a home-page template uses to report an item click with the same arguments as an
 * AdapterView item click.
 */
package com.pelvolix.mlds.business.home.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * 首页模板的条目点击：position 为条目在整个数据列表中的位置（翻页模板已换算）
 */
public interface ModelListener {
	void setItemClickListener(AdapterView<?> parent, View view, int position, long id);
}
