/*
 * Replaces the ViewPager's private scroller with a FixedSpeedScroller in each constructor and
 * ignores all touch input. As a result, only code calling setCurrentItem moves between pages,
 * animated at the fixed duration.
 */
package com.pelvolix.mlds.business.newhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * 只能由代码切换页面的 ViewPager：不响应手指滑动，切换时用 FixedSpeedScroller 控制滚动时长
 */
public class CustomScrollViewPager extends ViewPager {

    public CustomScrollViewPager(Context context) {
        super(context);
        setScroller();
    }

    public CustomScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScroller();
    }

    // 通过反射使用自定义FixedSpeedScroller调节滚动时长，失败时保留默认的
    private void setScroller() {
        try {
            // Reaches the private mScroller field by name; if the field is missing or cannot be
            // set, the exception is printed and the stock scroller stays in place.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            FixedSpeedScroller fixedSpeedScroller = new FixedSpeedScroller(getContext());
            fixedSpeedScroller.setmDuration(500);
            scroller.set(this, fixedSpeedScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false from both touch methods lets touches reach the children and parents but
        // never starts a swipe.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
