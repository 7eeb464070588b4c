// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves. The app shows no
// map; it only starts the SDK, and this stand-in has no engine to start.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
