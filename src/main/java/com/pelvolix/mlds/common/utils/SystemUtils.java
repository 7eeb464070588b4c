/*
 * Finds the name of the process this code runs in by matching the current pid against the
 * ActivityManager's running-process list, returning null when the service, the list or a match is
 * absent.
 */
package com.pelvolix.mlds.common.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class SystemUtils {

    public static String getCurrentProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return null;
        List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
        if (processList == null) return null;
        for (ActivityManager.RunningAppProcessInfo info : processList) {
            int pid = android.os.Process.myPid();
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
