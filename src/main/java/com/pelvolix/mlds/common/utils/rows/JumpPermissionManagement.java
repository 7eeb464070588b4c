/*
 * Opens the system app-details settings screen for this app, addressed by a package URI built from
 * the activity's own package name.
 */
package com.pelvolix.mlds.common.utils.rows;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 跳到本应用的权限设置页
 */
public class JumpPermissionManagement {

    public static void GoToSettingActivity(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
