// Stand-in for com.handmark.pulltorefresh.library.upanddown.UpAndDownOnScrollListener (customised
// Android-PullToRefresh copy): tells whether a list is being scrolled up (towards later rows) or
// down (back towards the top).
package com.handmark.pulltorefresh.library.upanddown;

import android.view.View;
import android.widget.AbsListView;

public class UpAndDownOnScrollListener implements AbsListView.OnScrollListener {

    public interface UPandDownScrollListener {
        void upScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

        void downScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private final UPandDownScrollListener listener;
    private int lastFirst = -1;
    private int lastTop;

    public UpAndDownOnScrollListener(UPandDownScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View first = view.getChildAt(0);
        int top = first == null ? 0 : first.getTop();
        if (lastFirst >= 0 && listener != null) {
            if (firstVisibleItem > lastFirst || (firstVisibleItem == lastFirst && top < lastTop)) {
                listener.upScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            } else if (firstVisibleItem < lastFirst || (firstVisibleItem == lastFirst && top > lastTop)) {
                listener.downScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
        lastFirst = firstVisibleItem;
        lastTop = top;
    }
}
