/*
 * PopupWindow that runs an optional callback whenever dismiss() is called, before the window
 * actually closes. The constructors only pass their arguments through to the matching PopupWindow
 * constructors, so this class is configured and shown exactly like the platform class.
 */
package com.pelvolix.mlds.common.myview.popupwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

public class DisMissPopupWindow extends PopupWindow {
    public DisMissPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public DisMissPopupWindow() {
    }

    public DisMissPopupWindow(View contentView) {
        super(contentView);
    }

    public DisMissPopupWindow(int width, int height) {
        super(width, height);
    }

    public DisMissPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public DisMissPopupWindow(Context context) {
        super(context);
    }

    public DisMissPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisMissPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DisMissPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Stays null until setDismissPupInter is called.
     */
    private DismissPupInter disInter;

    public interface DismissPupInter {
        void dissmissControll();
    }

    public void setDismissPupInter(DismissPupInter dismissPupInter) {
        this.disInter = dismissPupInter;
    }

    /**
     * The hook runs before super.dismiss(), so it still sees the popup as showing. With no hook
     * set, this behaves like a plain PopupWindow.
     */
    @Override
    public void dismiss() {
        if (disInter != null) {
            disInter.dissmissControll();
        }
        super.dismiss();
    }
}
