/*
 * Null-tolerant wrappers around MyDialog: create builds one for a context, and hint, show and
 * dismiss do nothing when the dialog is null. show and dismiss also check isShowing, so repeated
 * calls neither show a dialog twice nor dismiss one that is hidden.
 */
package com.pelvolix.mlds.common.utils;

import android.content.Context;

import com.pelvolix.mlds.common.myview.dialog.MyDialog;

/**
 * 加载框
 */
public class LoadDialogUtils {

    public static MyDialog create(Context context) {
        return new MyDialog(context);
    }

    public static void hint(MyDialog dialog, String message) {
        if (dialog != null) {
            dialog.setMessageText(message);
        }
    }

    public static void show(MyDialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismiss(MyDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
