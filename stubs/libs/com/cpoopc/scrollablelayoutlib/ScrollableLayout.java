// Stand-in for com.github.cpoopc:scrollablelayoutlib, which no registry serves: a vertical layout
// whose first child is a header that scrolls away before the page below it scrolls, and comes back
// once the page's scrollable view is at its top again.
package com.cpoopc.scrollablelayoutlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class ScrollableLayout extends LinearLayout {
    private final ScrollableHelper mHelper = new ScrollableHelper();
    private final int mTouchSlop;
    private int mMaxY;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private boolean mVerticalDrag;
    private boolean mDecided;
    private boolean mHeaderDragging;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    /** Pull-to-refresh may start only while the header is fully shown and the page is at its top. */
    public boolean canPtr() {
        return getScrollY() == 0 && mHelper.isTop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View head = getChildAt(0);
        if (head != null) {
            measureChildWithMargins(head, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
            mMaxY = head.getMeasuredHeight();
        } else {
            mMaxY = 0;
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + mMaxY, MeasureSpec.EXACTLY));
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(y, mMaxY)));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mLastY = y;
                mDecided = false;
                mVerticalDrag = false;
                mHeaderDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDecided) {
                    float dx = Math.abs(x - mDownX);
                    float dy = Math.abs(y - mDownY);
                    if (dx > mTouchSlop || dy > mTouchSlop) {
                        mDecided = true;
                        mVerticalDrag = dy > dx;
                    }
                }
                float deltaY = mLastY - y;
                mLastY = y;
                if (mVerticalDrag) {
                    boolean up = deltaY > 0 && getScrollY() < mMaxY;
                    boolean down = deltaY < 0 && getScrollY() > 0 && mHelper.isTop();
                    if (up || down) {
                        if (!mHeaderDragging) {
                            // The page below stops following this gesture while the header moves.
                            mHeaderDragging = true;
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                        }
                        scrollBy(0, (int) (deltaY + (deltaY > 0 ? 0.5f : -0.5f)));
                        return true;
                    } else if (mHeaderDragging) {
                        // The header is done; the page takes the rest of the gesture from here.
                        mHeaderDragging = false;
                        MotionEvent down2 = MotionEvent.obtain(ev);
                        down2.setAction(MotionEvent.ACTION_DOWN);
                        super.dispatchTouchEvent(down2);
                        down2.recycle();
                    }
                }
                break;
            // Lifting the finger stops the header where it is in this stub, unlike the library's
            // layout, which flings the header on with the gesture's speed.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mHeaderDragging) {
                    mHeaderDragging = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
