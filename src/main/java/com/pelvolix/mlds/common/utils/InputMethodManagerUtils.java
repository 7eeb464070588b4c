/*
 * Hides or toggles the soft keyboard through the system InputMethodManager, and returns quietly
 * when the context or view is null.
 */
package com.pelvolix.mlds.common.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class InputMethodManagerUtils {

    /** 收起 view 所在窗口的软键盘 */
    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view supplies the window token, so it must be attached to a window for the hide to
        // take effect.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** 软键盘显示/隐藏切换 */
    public static void toggleSoftInput(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard if it is hidden and hides it if it is showing; the flag is the one
        // passed for the hide case.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
