/*
 * A plain View subclass with no drawing code or state of its own; the two constructors support
 * creation from code and from layout XML.
 */
package com.pelvolix.mlds.common.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 沉浸式状态栏时加在 DecorView 里、占住状态栏高度的色块
 */
public class StatusBarView extends View {

    public StatusBarView(Context context) {
        super(context);
    }

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
