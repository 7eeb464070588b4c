/*
 * Scans the installed-package list for either of two package names and reports whether one of them
 * is present.
 */
package com.pelvolix.mlds.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

/**
 * 分享相关
 */
public class ShareUtils {

    /** 手机上是否装有 QQ 或 TIM */
    public static boolean isQQClientAvailable(Context context) {
        // Passing 0 requests no extra package details. A null list is treated as nothing installed
        // and gives false.
        List<PackageInfo> infos = context.getPackageManager().getInstalledPackages(0);
        if (infos != null) {
            for (PackageInfo info : infos) {
                if ("com.tencent.mobileqq".equals(info.packageName) || "com.tencent.tim".equals(info.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
