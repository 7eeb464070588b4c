/*
 * Converts dp and sp to pixels. Methods without a Context use the system display metrics and
 * return unrounded floats, while methods with a Context use that context's metrics and round to
 * the nearest int.
 */
package com.pelvolix.mlds.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * 尺寸换算：不带 Context 的版本按系统显示参数计算
 */
public class SizeUtil {

    public static float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5f before truncating rounds to the nearest pixel: at density 2.75, 10dp gives
        // 27.5, which becomes 28.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static float sp2px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    public static int sp2px(Context context, float sp) {
        // sp is converted with the scaled density, so the user's font size setting changes the
        // result.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
