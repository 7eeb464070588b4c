/*
 * A ScrollView that reports its vertical offset to an OnScrollListener during touches and keeps
 * reporting after the finger lifts until the scroll settles. Each touch event sends the current
 * scrollY with isScrollDown false and records it in lastScrollY. ACTION_UP then starts a Handler
 * poll that compares each new scrollY against lastScrollY.
 */
package com.pelvolix.mlds.common.myview.scrollview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class PullTitleScrollView extends ScrollView {

    /**
     * Shared by onTouchEvent and the Handler poll; it holds the offset from the last report.
     */
    private int lastScrollY;

    private OnScrollListener onScrollListener;

    public interface OnScrollListener {
        //OnScroll的时候会回调这个
        void onScroll(int scrollY, boolean isScrollDown);
    }

    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            // Polls every 20 ms, longer than a display frame, while scrollY keeps changing. It stops
            // on the first poll where the value is unchanged, and that last report has isScrollDown
            // false.
            int scrollY = getScrollY();

            if (onScrollListener != null) {
                // isScrollDown is true only when the offset has grown since the previous poll.
                onScrollListener.onScroll(scrollY, lastScrollY < scrollY);// 将当前的Y值传回去
            }
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                handler.sendMessageDelayed(handler.obtainMessage(), 20);//滚动未停止时20毫秒后再次检查
            }
        }

    };

    public PullTitleScrollView(Context context) {
        this(context, null);

    }

    public PullTitleScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public PullTitleScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onScrollListener != null) {
            // lastScrollY is refreshed only when a listener is set, so the first poll after a lift
            // compares with the offset at that lift.
            lastScrollY = getScrollY();
            onScrollListener.onScroll(lastScrollY, false);
        }

        //抬起后继续跟踪惯性滚动
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            handler.sendMessageDelayed(handler.obtainMessage(), 20);
        }
        // The touch still goes to ScrollView, so scrolling and flinging work as usual.
        return super.onTouchEvent(ev);
    }

}
