/*
 * A LinearLayoutManager whose layout pass catches IndexOutOfBoundsException and prints it instead
 * of letting it reach the RecyclerView.
 */
package com.pelvolix.mlds.common.views;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 竖直列表的 LayoutManager：数据在布局过程中被替换导致的越界（RecyclerView 的已知问题）只记录不崩溃，
 * 下一次布局会按新数据重排
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

	public CustomLinearLayoutManager(Context context) {
		super(context);
	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		// Only IndexOutOfBoundsException is swallowed; any other exception from the layout pass
		// still propagates.
		try {
			super.onLayoutChildren(recycler, state);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}
}
