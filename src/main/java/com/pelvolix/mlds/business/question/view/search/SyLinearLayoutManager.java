/*
 * A LinearLayoutManager that can size a RecyclerView to its content inside scroll containers. When
 * the scrolling dimension is not EXACTLY, it measures every adapter item, sums sizes along the
 * orientation and takes the largest across it, then adds padding and applies the parent's limits.
 */
package com.pelvolix.mlds.business.question.view.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 可放在ScrollView等容器中的LinearLayoutManager:高度/宽度为wrap_content时按全部条目测量
 */
public class SyLinearLayoutManager extends LinearLayoutManager {

	public SyLinearLayoutManager(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
		int widthMode = View.MeasureSpec.getMode(widthSpec);
		int heightMode = View.MeasureSpec.getMode(heightSpec);
		// 有确定尺寸时按默认方式测量
		if ((getOrientation() == VERTICAL && heightMode == View.MeasureSpec.EXACTLY)
				|| (getOrientation() == HORIZONTAL && widthMode == View.MeasureSpec.EXACTLY)
				|| state.getItemCount() == 0) {
			// An empty adapter also takes the default path, so no item views are fetched.
			super.onMeasure(recycler, state, widthSpec, heightSpec);
			return;
		}
		int width = 0;
		int height = 0;
		// Each position is bound and measured. For example, three vertical rows of 40 px with 2 px
		// top and bottom margins give a height of 132, before padding.
		for (int i = 0; i < state.getItemCount(); i++) {
			View view;
			try {
				view = recycler.getViewForPosition(i);
			} catch (Exception e) {
				// If a view cannot be obtained, the loop stops and the sizes gathered so far are
				// used.
				break;
			}
			RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
			// Child specs come from the parent spec less this manager's padding, combined with the
			// item's own layout width and height.
			int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
			int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);
			view.measure(childWidthSpec, childHeightSpec);
			int w = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
			int h = view.getMeasuredHeight() + p.topMargin + p.bottomMargin;
			// Each view goes back to the recycler after measuring, so the real layout pass can
			// reuse it.
			recycler.recycleView(view);
			if (getOrientation() == HORIZONTAL) {
				width += w;
				height = Math.max(height, h);
			} else {
				height += h;
				width = Math.max(width, w);
			}
		}
		width += getPaddingLeft() + getPaddingRight();
		height += getPaddingTop() + getPaddingBottom();
		// EXACTLY takes the spec size, AT_MOST caps the sum, and UNSPECIFIED keeps it. For
		// example, a 500 px sum under AT_MOST 300 becomes 300.
		if (widthMode == View.MeasureSpec.EXACTLY) {
			width = View.MeasureSpec.getSize(widthSpec);
		} else if (widthMode == View.MeasureSpec.AT_MOST) {
			width = Math.min(width, View.MeasureSpec.getSize(widthSpec));
		}
		if (heightMode == View.MeasureSpec.EXACTLY) {
			height = View.MeasureSpec.getSize(heightSpec);
		} else if (heightMode == View.MeasureSpec.AT_MOST) {
			height = Math.min(height, View.MeasureSpec.getSize(heightSpec));
		}
		setMeasuredDimension(width, height);
	}
}
