/*
 * Drops clicks that the shared ReClickUtils throttle flags as too fast, and forwards the rest to
 * RonClick.
 */
package com.pelvolix.mlds.common.utils;

import android.view.View;

/**
 * 防重复点击 工具类
 */
public abstract class RonClickListener implements View.OnClickListener {
    protected abstract void RonClick (View v);
    @Override
    public void onClick(View v) {
        if (ReClickUtils.isFastClick()) {
            return;
        }
        RonClick(v);
    }
}
