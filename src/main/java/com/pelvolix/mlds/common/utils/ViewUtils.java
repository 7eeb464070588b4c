/*
 * Finds a view by id and casts it to TextView, and sets text with null turned into an empty
 * string, skipping a null TextView.
 */
package com.pelvolix.mlds.common.utils;

import android.view.View;
import android.widget.TextView;

/**
 * 查找并填写 TextView
 */
public class ViewUtils {

    public static TextView getTextView(View parent, int id) {
        return (TextView) parent.findViewById(id);
    }

    public static void setText(TextView textView, CharSequence text) {
        if (textView != null) {
            textView.setText(text == null ? "" : text);
        }
    }
}
