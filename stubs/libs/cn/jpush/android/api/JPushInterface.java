// Stand-in for the JPush SDK (cn.jpush.android.api), which no registry serves. The push service
// cannot be reached from this stand-in, so the device never registers and no push arrives:
// getRegistrationID answers "", as JPush does before registration succeeds.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static final String TAG = "JPush";
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (debugMode) {
            Log.d(TAG, "init: push service not reachable, device not registered");
        }
    }

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void stopPush(Context context) {
        if (debugMode) {
            Log.d(TAG, "stopPush");
        }
    }

    public static void resumePush(Context context) {
        if (debugMode) {
            Log.d(TAG, "resumePush");
        }
    }
}
