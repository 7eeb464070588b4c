package com.pelvolix.mlds.business.course.view;

import android.view.View;

/**
 * 课程详情布局（DetailLayoutView）的触摸监听
 */
public interface MyOnTouchListener extends View.OnTouchListener {
}
