// Stand-in for small-video-record2 (com.mabeijianxi.smallvideorecord2), which no registry serves: device checks.
package com.mabeijianxi.smallvideorecord2;

import android.os.Build;

public class DeviceUtils {

    /** Whether the device is made by ZTE. */
    public static boolean isZte() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("zte");
    }
}
