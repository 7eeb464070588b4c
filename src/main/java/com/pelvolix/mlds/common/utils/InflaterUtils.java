/*
 * Inflates a layout resource with no parent view, from either a Context or an existing
 * LayoutInflater, so the layout parameters of the XML root are not applied.
 */
package com.pelvolix.mlds.common.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 布局加载
 */
public class InflaterUtils {

    public static View inflater(Context context, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public static View inflater(LayoutInflater inflater, int layoutId) {
        return inflater.inflate(layoutId, null);
    }
}
