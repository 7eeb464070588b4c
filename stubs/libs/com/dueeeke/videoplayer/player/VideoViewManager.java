// Stand-in for DKPlayer 3.2 (com.dueeeke.videoplayer), which no registry serves: holds the shared VideoViewConfig.
package com.dueeeke.videoplayer.player;

import com.dueeeke.videoplayer.ijk.IjkPlayerFactory;

public class VideoViewManager {
    private static VideoViewConfig sConfig;

    public static void setConfig(VideoViewConfig config) {
        sConfig = config;
    }

    /** The config set, or by default one without log that makes IjkPlayers. */
    public static VideoViewConfig getConfig() {
        if (sConfig == null) {
            sConfig = VideoViewConfig.newBuilder().setPlayerFactory(IjkPlayerFactory.create()).build();
        }
        return sConfig;
    }
}
