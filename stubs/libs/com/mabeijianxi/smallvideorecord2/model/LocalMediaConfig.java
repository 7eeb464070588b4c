// Stand-in for small-video-record2 (com.mabeijianxi.smallvideorecord2), which no registry serves: what to compress and how.
package com.mabeijianxi.smallvideorecord2.model;

public class LocalMediaConfig {
    private final String videoPath;
    private final BaseMediaBitrateConfig compressConfig;
    private final int frameRate;
    private final float scale;

    private LocalMediaConfig(Buidler builder) {
        videoPath = builder.videoPath;
        compressConfig = builder.compressConfig;
        frameRate = builder.frameRate;
        scale = builder.scale;
    }

    public String getVideoPath() {
        return videoPath;
    }

    /** The name is the library's. */
    public static class Buidler {
        private String videoPath;
        private BaseMediaBitrateConfig compressConfig;
        private int frameRate;
        private float scale = 1f;

        public Buidler setVideoPath(String videoPath) {
            this.videoPath = videoPath;
            return this;
        }

        public Buidler doH264Compress(BaseMediaBitrateConfig compressConfig) {
            this.compressConfig = compressConfig;
            return this;
        }

        public Buidler setFramerate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public Buidler setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public LocalMediaConfig build() {
            return new LocalMediaConfig(this);
        }
    }
}
