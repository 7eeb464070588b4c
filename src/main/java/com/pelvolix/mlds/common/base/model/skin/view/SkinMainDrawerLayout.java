/*
 * Drawer layout whose background is always the drawable named nav_left_bg, taken from
 * ZXYApplication.skinResources or, if that throws, from this app's drawables.
 */
package com.pelvolix.mlds.common.base.model.skin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import androidx.drawerlayout.widget.DrawerLayout;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.utils.CPResourceUtil;

public class SkinMainDrawerLayout extends DrawerLayout {

    /**
     * 资源
     */
    @SuppressLint("NewApi")
    public void viewSkinChange() {
        try {
            setBackgroundDrawable(ZXYApplication.skinResources.getDrawable((CPResourceUtil.getDrawableId("nav_left_bg"))));
        } catch (Exception e) {// 没有设置的皮肤 使用默认皮肤
            // The fallback uses the same fixed name as a drawable in this app's package.
            setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier("nav_left_bg", "drawable", getContext().getPackageName())));

        }
    }

    public SkinMainDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinMainDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
