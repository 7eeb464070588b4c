// Stand-in for the Gensee live SDK (com.gensee), which no registry serves: the SDK's log.
package com.gensee.utils;

import android.util.Log;

public class GenseeLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
