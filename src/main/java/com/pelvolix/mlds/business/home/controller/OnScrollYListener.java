/*
 * Turns a ListView's scroll callbacks into the pixel distance the whole list has scrolled and
 * passes it to onScrollY.
 */
package com.pelvolix.mlds.business.home.controller;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 监听 ListView 的纵向滑动距离：记下已显示过的条目高度，把第一个可见条目之前的高度加上它露出顶部的部分，
 * 算出整个列表滑过的像素，交给 onScrollY。
 */
public abstract class OnScrollYListener implements AbsListView.OnScrollListener {
	private ListView listView;
	/** 条目位置 -> 高度 */
	private SparseIntArray itemHeights = new SparseIntArray();

	public OnScrollYListener(ListView listView) {
		this.listView = listView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// With no children there is no first row whose top can be read, so nothing is reported.
		if (listView.getChildCount() == 0) {
			return;
		}
		// Record each visible row's current height under its adapter position, so later passes can
		// still sum rows that have scrolled away.
		for (int i = 0; i < listView.getChildCount(); i++) {
			View child = listView.getChildAt(i);
			itemHeights.put(firstVisibleItem + i, child.getHeight());
		}
		int scrollY = 0;
		// Sum the heights of all rows above the first visible one; a position never laid out reads
		// as 0 from the SparseIntArray.
		for (int i = 0; i < firstVisibleItem; i++) {
			scrollY += itemHeights.get(i);
		}
		// The first child's top is zero or negative when it is partly scrolled off, so subtracting
		// it adds the hidden part. Example: rows 0 and 1 were 100 and 120 px, first visible is 2
		// with top -30, giving 100 + 120 + 30 = 250.
		scrollY -= listView.getChildAt(0).getTop();
		onScrollY(scrollY);
	}

	/**
	 * @param scrollY 列表滑过的距离（像素）
	 */
	protected abstract void onScrollY(int scrollY);
}
