/*
 * Pager listener that, when a page is selected, asks the fragment at that index to refresh its
 * cached data; the other page events stay empty.
 */
package com.pelvolix.mlds.common.base.view.pager;

import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;

/**
 * 页面切换时，让选中的 fragment 刷新它的缓存数据
 */
public class CarchPagerListener extends SimplePagerChangelListener {

	private RefreshCarchFragment[] fragments;

	/**
	 * The array is kept as given, so entries filled in later are seen on later page selections.
	 */
	public CarchPagerListener(RefreshCarchFragment[] fragments) {
		this.fragments = fragments;
	}

	@Override
	public void onPageSelected(int position) {
		// 尚未创建的页面为 null，跳过
		if (fragments != null && position < fragments.length && fragments[position] != null) {
			fragments[position].refreshCarchData();
		}
	}
}
