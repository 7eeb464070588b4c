/*
 * Sets activity transition animations through overridePendingTransition, which applies to the
 * transition just started by startActivity or finish.
 */
package com.pelvolix.mlds.common.utils;

import android.app.Activity;
import android.content.Context;

import cn.com.crc.mlearning.R;

/**
 * 界面切换动画
 */
public class AnimUtils {

    /** 淡入淡出 */
    public static void alphaAnim(Activity activity) {
        activity.overridePendingTransition(R.anim.common_fade_in, R.anim.common_fade_out);
    }

    /** 不要切换动画 */
    public static void clearAnim(Activity activity) {
        // Resource id 0 means no animation for both the entering and the leaving screen.
        activity.overridePendingTransition(0, 0);
    }

    /** 从底部进入 */
    public static void inAnim(Context context) {
        // Contexts that are not Activities are skipped and get no animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.common_push_bottom_in, R.anim.common_push_top_out);
        }
    }
}
