/*
 * Looks up resource ids by name and type; getIdentifier returns 0 when no resource matches.
 */
package com.pelvolix.mlds.common.utils;

import android.content.Context;

import com.pelvolix.mlds.business.main.ZXYApplication;

/**
 * 按名字取资源 id（皮肤资源：ZXYApplication.skinResources / skinPackageName）
 */
public class CPResourceUtil {

    public static int getDrawableId(String name) {
        return getId(name, "drawable");
    }

    public static int getColorId(String name) {
        return getId(name, "color");
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    private static int getId(String name, String type) {
        // When a skin resource set is loaded, getDrawableId(String) and getColorId search the skin
        // package instead of the app's own; getDrawableId(Context, String) always searches the
        // context's package.
        if (ZXYApplication.skinResources != null) {
            return ZXYApplication.skinResources.getIdentifier(name, type, ZXYApplication.skinPackageName);
        }
        Context context = ZXYApplication.getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
