// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshScrollView (Android-PullToRefresh,
// customised copy with ScrollChangedCallback): pull-to-refresh around a ScrollView that reports its
// scroll position changes.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public interface ScrollChangedCallback {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private ScrollChangedCallback mScrollChangedCallback;

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollChangedCallback(ScrollChangedCallback callback) {
        mScrollChangedCallback = callback;
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView sv = new ScrollView(context, attrs) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                if (mScrollChangedCallback != null) {
                    mScrollChangedCallback.onScrollChanged(l, t, oldl, oldt);
                }
            }
        };
        sv.setId(View.generateViewId());
        return sv;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView sv = getRefreshableView();
        View child = sv.getChildAt(0);
        // A ScrollView with no child counts as ready for pulling from the end in this stub, unlike
        // the library, which returns false when the ScrollView has no child.
        return child == null || sv.getScrollY() >= child.getHeight() - sv.getHeight();
    }
}
