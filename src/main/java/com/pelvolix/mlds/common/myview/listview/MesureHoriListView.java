/*
 * A HorizontalListView whose height becomes the tallest item plus vertical padding, unless the
 * parent fixes it. It finds that height by inflating every adapter item. The width comes from the
 * normal measure, and ScrollNestingListUtils can widen it.
 */
package com.pelvolix.mlds.common.myview.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 按内容量高的横向列表：高度为子项中最高者（可放在 ScrollView 中），
 * 宽度可由 ScrollNestingListUtils.displayMesureHoriListViewWidth 设为全部子项的宽度之和
 */
public class MesureHoriListView extends HorizontalListView {

	public MesureHoriListView(Context context) {
		super(context);
	}

	public MesureHoriListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// An exact height from the parent is kept, and with no adapter or no items the super
		// measurement stands.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY || mAdapter == null
				|| mAdapter.getCount() == 0) {
			return;
		}
		// 量出子项中最高的高度
		int maxHeight = 0;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// Builds a fresh view for each item with no convertView; all items are built on every
			// measure, so the cost grows with the adapter size.
			View child = mAdapter.getView(i, null, this);
			if (child.getLayoutParams() == null) {
				child.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			// UNSPECIFIED in both directions gives each item its natural size, not limited by the
			// list.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// The width from super is kept; only the height is replaced.
		setMeasuredDimension(getMeasuredWidth(), maxHeight + getPaddingTop() + getPaddingBottom());
	}
}
