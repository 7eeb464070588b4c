// Stand-in for small-video-record2 (com.mabeijianxi.smallvideorecord2), which no registry serves: the recorder's settings: where its videos are written.
package com.mabeijianxi.smallvideorecord2;

import java.io.File;

public class JianXiCamera {
    private static String sVideoCachePath;

    public static void setVideoCachePath(String path) {
        sVideoCachePath = path;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    static String getVideoCachePath() {
        return sVideoCachePath;
    }

    /**
     * @param isDebug whether the encoder writes its log
     * @param logPath where it writes it; this stand-in has no encoder and writes none
     */
    public static void initialize(boolean isDebug, String logPath) {
    }
}
