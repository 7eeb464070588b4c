/*
 * Scroll listener whose two callbacks do nothing, so the goods list can override only what it
 * needs.
 */
package com.pelvolix.mlds.business.maket.view.firstpage;

import android.widget.AbsListView;

/**
 * 商品列表的滚动监听，各方法默认不做事，使用方只重写需要的方法。
 */
public class FirstPageGVOnScollListener implements AbsListView.OnScrollListener {

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
