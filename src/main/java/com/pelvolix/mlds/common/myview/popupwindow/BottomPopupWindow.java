/*
 * Builds a focusable popup that slides in with the AnimBottom style and is shown pinned to the
 * bottom center of the window that holds a given anchor view. Every constructor funnels into the
 * four-argument one, which sets the touch, focus, keyboard-resize and background options. The
 * convenience constructors use width -1 (match parent) and height -2 (wrap content).
 */
package com.pelvolix.mlds.common.myview.popupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.com.crc.mlearning.R;

/**
 * 底部弹窗
 */
public class BottomPopupWindow extends PopupWindow{
    private View contentView;

    /**
     * The context is not used here; the given view becomes the content as it is.
     */
    public BottomPopupWindow(Context context, View view) {
        this(view, -1, -2, true);
    }

    public BottomPopupWindow(Context context, int layout) {
        this(View.inflate(context, layout, null), -1, -2, true);
    }

    public BottomPopupWindow(Context context, int layout, int width, int height) {
        this(View.inflate(context, layout, null), width, height, true);
    }

    public BottomPopupWindow(View view, int width, int height, boolean focusable) {
        super(view, width, height, focusable);
        contentView = view;

        setAnimationStyle(R.style.AnimBottom);
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setBackgroundDrawable(contentView.getResources().getDrawable(R.drawable.common_pubic_bg_half));
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    public void showPopup(View view) {
        if (view == null) {
            return;
        }
        super.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
