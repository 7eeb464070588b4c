// Stand-in for com.handmark.pulltorefresh.library.leftdelete.LeftDeleteView (customised
// Android-PullToRefresh copy): a row that slides left to reveal its last child (the delete
// button). deleteOpen tells the lists whether a row is slid open, so that a tap then only closes it.
package com.handmark.pulltorefresh.library.leftdelete;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class LeftDeleteView extends LinearLayout {

    public static boolean deleteOpen = false;

    private final int touchSlop;
    private float downX, downY;
    private boolean dragging;

    public LeftDeleteView(Context context) {
        this(context, null);
    }

    public LeftDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private int menuWidth() {
        View menu = getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
        return menu == null ? 0 : menu.getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                if (deleteOpen && getScrollX() == 0) return true;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                int x = (int) (downX - ev.getX()) + (deleteOpen && getScrollX() > 0 ? menuWidth() : 0);
                scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean open = dragging && getScrollX() > menuWidth() / 2;
                scrollTo(open ? menuWidth() : 0, 0);
                deleteOpen = open;
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
