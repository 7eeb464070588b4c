/*
 * An ExpandableListView with a text footer and two callbacks: when the list settles with its last
 * position showing it asks for more data, and a downward over-scroll at the top asks for a
 * refresh. Three flags record loading, refreshing and no-more. Each trigger sets its flag and is
 * blocked while the others are set, and the owner clears them through refreshComplete, setNoMore
 * or setNoneData. updateFooter turns the flags into the footer's text and visibility.
 */
package com.pelvolix.mlds.common.myview.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

/**
 * 可加载更多的 ExpandableListView：滑到底部时回调 onLoadMore，在顶部继续下拉时回调 onRefresh（可关闭），
 * 数据回来后调用 refreshComplete；底部显示“正在加载”或“没有更多了”
 */
public class SExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

	private LoadingListener loadingListener;
	private TextView footerView;
	/**
	 * Refresh on over-scroll stays on until setPullRefreshEnabled(false) is called.
	 */
	private boolean pullRefreshEnabled = true;
	private boolean isLoadingData;
	private boolean isRefreshing;
	private boolean isNoMore;

	public SExpandableListView(Context context) {
		super(context);
		init(context);
	}

	public SExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		footerView.setPadding(0, padding, 0, padding);
		footerView.setTextColor(0xFF999999);
		footerView.setVisibility(View.GONE);
		// The footer is added with no data and is not selectable. It stays hidden until
		// updateFooter shows it, but it still counts as a position in getCount.
		addFooterView(footerView, null, false);
		setOnScrollListener(this);
	}

	public void setLoadingListener(LoadingListener loadingListener) {
		this.loadingListener = loadingListener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
	}

	/**
	 * 数据加载结束（刷新或加载更多）
	 */
	public void refreshComplete() {
		// Clears both in-progress flags but leaves isNoMore, so a list that reached its end keeps
		// showing the no-more text.
		isLoadingData = false;
		isRefreshing = false;
		updateFooter();
	}

	/**
	 * @param noMore true 表示已没有更多数据
	 */
	public void setNoMore(boolean noMore) {
		// Ends a load and sets or clears the end state. isRefreshing is left as it was, so after a
		// refresh refreshComplete is still needed.
		isLoadingData = false;
		isNoMore = noMore;
		updateFooter();
	}

	/**
	 * 重新开始（第一页数据回来时）：清除“没有更多了”的状态
	 */
	public void setNoneData() {
		// Clears only the end flag; the loading flags are unchanged.
		isNoMore = false;
		updateFooter();
	}

	/**
	 * 展开全部分组
	 */
	public void expandGroupAll(ExpandableListAdapter adapter) {
		if (adapter == null) {
			return;
		}
		// Counts groups from the adapter passed in, which need not be the one attached to this
		// list.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			expandGroup(i);
		}
	}

	private void updateFooter() {
		// The no-more text wins over the loading text when both flags are set.
		if (isNoMore) {
			footerView.setText(R.string.common_myview_no_more);
			footerView.setVisibility(View.VISIBLE);
		} else if (isLoadingData) {
			footerView.setText(R.string.common_myview_loading_more);
			footerView.setVisibility(View.VISIBLE);
		} else {
			footerView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Checks only when scrolling stops. isLoadingData stays set until the owner clears it, so
		// one load fires once.
		if (scrollState != SCROLL_STATE_IDLE || loadingListener == null || isLoadingData || isNoMore || isRefreshing) {
			return;
		}
		// Fires when the last position, footer included, is on screen; an empty list never
		// triggers.
		if (getCount() > 0 && getLastVisiblePosition() >= getCount() - 1) {
			isLoadingData = true;
			updateFooter();
			loadingListener.onLoadMore();
		}
	}

	/**
	 * Empty: only the idle state in onScrollStateChanged is acted on.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// 在顶部继续下拉：刷新
		if (pullRefreshEnabled && isTouchEvent && deltaY < 0 && getFirstVisiblePosition() == 0
				&& loadingListener != null && !isRefreshing && !isLoadingData) {
			isRefreshing = true;
			// A refresh starts again from the first page, so the end state is cleared and the
			// footer is hidden.
			isNoMore = false;
			updateFooter();
			loadingListener.onRefresh();
		}
		// Always delegates, so the normal over-scroll behaviour still happens.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
				maxOverScrollY, isTouchEvent);
	}

	/**
	 * 刷新与加载更多的回调
	 */
	public interface LoadingListener {
		void onRefresh();

		void onLoadMore();
	}
}
