// Stand-in for the DeepShare SDK (com.singulariti.deepshare), which no registry serves. The
// DeepShare service, which keeps the data behind a shared link, cannot be reached from this
// stand-in: init answers onFailed on the main thread, as the SDK does when its server is out of
// reach, unless onStop came first.
package com.singulariti.deepshare;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.singulariti.deepshare.listeners.DSInappDataListener;

public class DeepShare {
    private static DSInappDataListener sListener;

    public static void init(Activity activity, String appId, DSInappDataListener listener) {
        sListener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DSInappDataListener l = sListener;
                if (l != null) {
                    sListener = null;
                    l.onFailed("DeepShare service not reachable");
                }
            }
        });
    }

    public static void onStop() {
        sListener = null;
    }
}
