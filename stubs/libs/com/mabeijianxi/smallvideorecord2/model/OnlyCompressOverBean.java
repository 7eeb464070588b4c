// Stand-in for small-video-record2 (com.mabeijianxi.smallvideorecord2), which no registry serves: the outcome of a compression.
package com.mabeijianxi.smallvideorecord2.model;

public class OnlyCompressOverBean {
    private final boolean succeed;
    private final String videoPath;

    public OnlyCompressOverBean(boolean succeed, String videoPath) {
        this.succeed = succeed;
        this.videoPath = videoPath;
    }

    /** The compressed video's path; the file exists only when the compression succeeded. */
    public String getVideoPath() {
        return videoPath;
    }
}
