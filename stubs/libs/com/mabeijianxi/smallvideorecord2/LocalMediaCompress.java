// Stand-in for small-video-record2 (com.mabeijianxi.smallvideorecord2), which no registry serves: compresses a local video. The library does it with its bundled FFmpeg, which this stand-in
// does not have: startCompress fails as the library does when its encoder cannot run, naming an
// output file in the video cache path that is not written.
package com.mabeijianxi.smallvideorecord2;

import android.util.Log;

import com.mabeijianxi.smallvideorecord2.model.LocalMediaConfig;
import com.mabeijianxi.smallvideorecord2.model.OnlyCompressOverBean;

import java.io.File;

public class LocalMediaCompress {
    private static final String TAG = "LocalMediaCompress";
    private final LocalMediaConfig config;

    public LocalMediaCompress(LocalMediaConfig config) {
        this.config = config;
    }

    public OnlyCompressOverBean startCompress() {
        String dir = JianXiCamera.getVideoCachePath();
        if (dir == null) {
            dir = new File(config.getVideoPath()).getParent();
        }
        String output = new File(dir, System.currentTimeMillis() + ".mp4").getPath();
        Log.w(TAG, "no encoder: " + config.getVideoPath() + " not compressed");
        return new OnlyCompressOverBean(false, output);
    }
}
