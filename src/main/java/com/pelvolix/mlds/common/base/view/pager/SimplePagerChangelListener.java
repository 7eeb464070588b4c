/*
 * ViewPager listener whose three callbacks do nothing, so subclasses override only the events they
 * need.
 */
package com.pelvolix.mlds.common.base.view.pager;

import androidx.viewpager.widget.ViewPager;

/**
 * 空实现的页面切换监听，使用者按需重写
 */
public class SimplePagerChangelListener implements ViewPager.OnPageChangeListener {

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
