/*
 * A ScrollView that turns scroll offset changes into direction events for a ScrollListener. Each
 * change of more than 10 px fires scrollOritention. scrollOnceOritention fires only when the
 * direction changes, which isDowned tracks.
 */
package com.pelvolix.mlds.common.myview.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听上下滑动方向的ScrollView
 */
public class UpAndDownScrollView extends ScrollView {
    /**
     * The two constants are distinct bits, so listeners can tell them apart or mask them.
     */
    public static final int SCROLL_UP = 0x01;
    public static final int SCROLL_DOWN = 0x10;
    /**
     * Moves of 10 px or less, such as t going from 100 to 108, fire nothing.
     */
    private static final int SCROLLLIMIT = 10;//用这个变量来控制判定阀值

    private ScrollListener mListener;//监听器
    /**
     * Starts false, so the first upward move fires no scrollOnceOritention while the first
     * downward move does.
     */
    private boolean isDowned;
    public UpAndDownScrollView(Context context) {
        super(context, null);
    }
    public UpAndDownScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }
    public UpAndDownScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        //向上滑动
        if ((oldt > t) && ((oldt - t) > SCROLLLIMIT)) {
            if (mListener!= null){
                //多次向一个方向滑动
                mListener.scrollOritention(SCROLL_UP );
                //触发一次
                if (isDowned){
                    isDowned = false;
                    mListener.scrollOnceOritention(SCROLL_UP);
                }
            }
        } else if((oldt < t) && ((t - oldt) > SCROLLLIMIT)){
            if (mListener!= null){
                mListener.scrollOritention(SCROLL_DOWN);
                if (!isDowned){
                    //表示已经滑下去了，以免重复赋值
                    isDowned = true;
                    mListener.scrollOnceOritention(SCROLL_DOWN);
                }
            }
        }

    }

    /**
     * Without a listener, scroll changes are ignored and isDowned stays unchanged.
     */
    public void setScrollListener(ScrollListener listener){
        mListener = listener;
    }

    public interface ScrollListener{
        /**
         * 滑动监听
         * @param oritention 滑动方向
         */
        void scrollOritention(int oritention);

        /**
         * 一次滑动触发事件
         * @param oritention 滑动方向
         */
        void scrollOnceOritention(int oritention);

    }

}
