package com.pelvolix.mlds.common.base.view.pager;

import androidx.viewpager.widget.PagerAdapter;

/**
 * 带tab 的 ViewPager 回调，由使用者提供适配器
 */
public interface TabsPagerCallBack {
	PagerAdapter setAdapter();
}
