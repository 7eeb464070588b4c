/*
 * Static helpers that size a list from its content when it sits inside a ScrollView. Each one
 * inflates every adapter item with no convertView, measures it, sums the results and writes the
 * total into the list's existing LayoutParams, which triggers a new layout. The list must already
 * have LayoutParams, and the call must be repeated after the data changes.
 */
package com.pelvolix.mlds.common.myview.scrollview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelvolix.mlds.common.myview.listview.MesureHoriListView;

/**
 * 列表嵌在 ScrollView 中时，按全部子项设定列表的高度（或横向列表的宽度）
 */
public class ScrollNestingListUtils {

	/**
	 * 把 ListView 的高度设为全部子项与分隔线的高度之和
	 */
	public static void displayListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		// Once the list is laid out, items are measured at most as wide as the list, so wrapped
		// text gets its real height. Before the first layout the width is 0 and items are measured
		// UNSPECIFIED at their natural width, which can give a smaller height.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth() > 0 ? listView.getWidth() : 0,
				listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			if (item.getLayoutParams() == null) {
				item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit between rows, so n items add n - 1 dividers. Example: three 50px rows with
		// a 2px divider give 154 plus padding. An empty adapter gives only the padding.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1)
				+ listView.getPaddingTop() + listView.getPaddingBottom();
		listView.setLayoutParams(params);
	}

	/**
	 * 把横向列表的宽度设为全部子项的宽度之和
	 */
	public static void displayMesureHoriListViewWidth(MesureHoriListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalWidth = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Items with no params get wrap-content params and are measured at their natural
			// width. The sum plus horizontal padding becomes the width, and MesureHoriListView
			// sets the matching height in its own onMeasure.
			View item = adapter.getView(i, null, listView);
			if (item.getLayoutParams() == null) {
				item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalWidth += item.getMeasuredWidth();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.width = totalWidth + listView.getPaddingLeft() + listView.getPaddingRight();
		listView.setLayoutParams(params);
	}
}
