/*
 * An ExpandableListView that is its own scroll listener. On each scroll callback it compares the
 * first visible position and that child's top edge with the previous call, and reports whether the
 * content moved up or down. A call with no change reports nothing. Setting another
 * OnScrollListener on the list replaces this one and stops these callbacks.
 */
package com.pelvolix.mlds.common.myview.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * 能判断上下滑动方向的 ExpandableListView：内容向上滚（手指上滑）回调 upScroll，向下回调 downScroll
 */
public class UpAndDownExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

	private UPandDownScrollListener scrollListener;
	/**
	 * Position and top of the first visible child at the previous callback; both start at 0.
	 */
	private int lastFirstVisibleItem;
	private int lastTop;

	public UpAndDownExpandableListView(Context context) {
		super(context);
		setOnScrollListener(this);
	}

	public UpAndDownExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public UpAndDownExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnScrollListener(this);
	}

	public void setUPandDownScrollListener(UPandDownScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Without a listener or children there is nothing to compare, and the saved state is not
		// updated.
		if (scrollListener == null || getChildCount() == 0) {
			return;
		}
		int top = getChildAt(0).getTop();
		// Moving up means a later first position, or the same one with its top higher. Example:
		// first stays 3 and its top goes from -10 to -30, so upScroll fires.
		if (firstVisibleItem > lastFirstVisibleItem || (firstVisibleItem == lastFirstVisibleItem && top < lastTop)) {
			scrollListener.upScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		} else if (firstVisibleItem < lastFirstVisibleItem || (firstVisibleItem == lastFirstVisibleItem && top > lastTop)) {
			scrollListener.downScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// Saved on every compared call, so each comparison is against the immediately preceding
		// callback.
		lastFirstVisibleItem = firstVisibleItem;
		lastTop = top;
	}

	/**
	 * 滑动方向回调
	 */
	public interface UPandDownScrollListener {
		void upScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

		void downScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}
}
