/*
 * A vertical LinearLayout that supplies a RecyclerView: either one found among its inflated
 * children or one it creates on first request.
 */
package com.pelvolix.mlds.common.views.calendar.schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 日程区：竖直排列，最下方是日程列表（布局中已有 RecyclerView 时用它，否则自动加一个填满剩余空间）
 */
public class ScheduleLayout extends LinearLayout {
	private RecyclerView schedulerRecyclerView;

	public ScheduleLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public ScheduleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// If several children are RecyclerViews, the last one wins.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof RecyclerView) {
				schedulerRecyclerView = (RecyclerView) child;
			}
		}
	}

	/**
	 * @return 日程列表
	 */
	public RecyclerView getSchedulerRecyclerView() {
		if (schedulerRecyclerView == null) {
			// Created lazily only when inflation found none; height 0 with weight 1 lets it take
			// the space left after the other children.
			schedulerRecyclerView = new RecyclerView(getContext());
			addView(schedulerRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		}
		return schedulerRecyclerView;
	}
}
