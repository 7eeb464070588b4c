// Stand-in for DKPlayer 3.2 (com.dueeeke.videoplayer), which no registry serves: the player's log, on when the VideoViewConfig enables it.
package com.dueeeke.videoplayer.util;

import android.util.Log;

import com.dueeeke.videoplayer.player.VideoViewManager;

public final class L {
    private static final String TAG = "DKPlayer";

    public static void i(String msg) {
        if (VideoViewManager.getConfig().mIsEnableLog) {
            Log.i(TAG, msg);
        }
    }
}
