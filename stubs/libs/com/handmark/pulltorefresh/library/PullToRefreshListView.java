// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshListView (Android-PullToRefresh,
// customised copy): pull-to-refresh around a ListView, plus the custom load-more footer.
// The ListView's row 0 is the (collapsed) refresh header frame, as in the library, so item
// positions start at 1. Load-more: when scrolling stops with the last row visible (or the footer
// is tapped) while more data is expected, the footer shows 正在加载… and OnLoadMoreListener is
// called; the caller ends it with loadmoreFinish(0 = done, 1 = failed, 5 = no more data) or
// onLoadComplete. setHaveMoreData(false) stops further loads, setOnlyOne(true) (a single page)
// hides the footer.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface onScrollY {
        void onScrollCalback(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

        void onScrollY(int y);
    }

    private static final int LOAD_IDLE = 0, LOAD_FAILED = 1, LOAD_NO_MORE = 5, LOAD_LOADING = 2;

    private TextView mLoadMoreView;
    private OnLoadMoreListener mOnLoadMoreListener;
    private onScrollY mOnScrollY;
    private int mLoadState;
    private boolean mHaveMoreData = true;
    private boolean mOnlyOne;
    private boolean mHasItems;
    private SparseIntArray mItemHeights;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new ListView(context, attrs);
        lv.setId(android.R.id.list);
        lv.addHeaderView(new FrameLayout(context), null, false);

        mLoadMoreView = new TextView(context);
        mLoadMoreView.setGravity(Gravity.CENTER);
        mLoadMoreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mLoadMoreView.setTextColor(Color.GRAY);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                context.getResources().getDisplayMetrics());
        mLoadMoreView.setPadding(0, pad, 0, pad);
        mLoadMoreView.setVisibility(View.GONE);
        mLoadMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        FrameLayout footer = new FrameLayout(context);
        footer.addView(mLoadMoreView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lv.addFooterView(footer, null, false);
        return lv;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
        updateLoadMoreView();
    }

    public void setOnScrollY(onScrollY listener) {
        mOnScrollY = listener;
    }

    /** Whether another page may follow; false stops loading more and shows 没有更多数据了. */
    public void setHaveMoreData(boolean haveMoreData) {
        mHaveMoreData = haveMoreData;
        updateLoadMoreView();
    }

    /** true when all data fits in one page: the load-more footer is hidden. */
    public void setOnlyOne(boolean onlyOne) {
        mOnlyOne = onlyOne;
        updateLoadMoreView();
    }

    /** Ends a load-more: 0 = loaded (more may follow), 1 = failed (tap to retry), 5 = no more data. */
    public void loadmoreFinish(int result) {
        mLoadState = result == LOAD_FAILED ? LOAD_FAILED : result == LOAD_NO_MORE ? LOAD_NO_MORE : LOAD_IDLE;
        updateLoadMoreView();
    }

    /** Ends a load-more; noMoreData true also marks the end of the data. */
    public void onLoadComplete(boolean noMoreData) {
        mLoadState = noMoreData ? LOAD_NO_MORE : LOAD_IDLE;
        updateLoadMoreView();
    }

    private void loadMore() {
        if (mOnLoadMoreListener == null || !mHaveMoreData || isRefreshing()
                || mLoadState == LOAD_LOADING || mLoadState == LOAD_NO_MORE) {
            return;
        }
        mLoadState = LOAD_LOADING;
        updateLoadMoreView();
        mOnLoadMoreListener.onLoadMore();
    }

    private void updateLoadMoreView() {
        if (mLoadMoreView == null) return;
        if (mOnLoadMoreListener == null || mOnlyOne || !mHasItems) {
            mLoadMoreView.setVisibility(View.GONE);
            return;
        }
        if (mLoadState == LOAD_LOADING) {
            mLoadMoreView.setText("正在加载…");
        } else if (mLoadState == LOAD_NO_MORE || !mHaveMoreData) {
            mLoadMoreView.setText("没有更多数据了");
        } else if (mLoadState == LOAD_FAILED) {
            mLoadMoreView.setText("加载失败，点击重试");
        } else {
            mLoadMoreView.setText("上拉加载更多");
        }
        mLoadMoreView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onLastItemVisible() {
        super.onLastItemVisible();
        loadMore();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        ListView lv = getRefreshableView();
        boolean hasItems = totalItemCount > lv.getHeaderViewsCount() + lv.getFooterViewsCount();
        if (hasItems != mHasItems) {
            mHasItems = hasItems;
            updateLoadMoreView();
        }
        if (mOnScrollY != null) {
            mOnScrollY.onScrollCalback(view, firstVisibleItem, visibleItemCount, totalItemCount);
            mOnScrollY.onScrollY(scrollY(view, firstVisibleItem));
        }
    }

    /** Pixels scrolled from the top: heights of the rows above the first visible one plus its hidden part. */
    private int scrollY(AbsListView view, int first) {
        View top = view.getChildAt(0);
        if (top == null) return 0;
        if (mItemHeights == null) mItemHeights = new SparseIntArray();
        for (int i = 0; i < view.getChildCount(); i++) {
            mItemHeights.put(first + i, view.getChildAt(i).getHeight());
        }
        int y = -top.getTop();
        for (int p = 0; p < first; p++) {
            y += mItemHeights.get(p, top.getHeight());
        }
        return y;
    }
}
