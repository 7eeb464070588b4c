// Stand-in for small-video-record2 (com.mabeijianxi.smallvideorecord2), which no registry serves: variable bit rate at a constant quality (crf, 0 best to 51 worst).
package com.mabeijianxi.smallvideorecord2.model;

public class AutoVBRMode extends BaseMediaBitrateConfig {
    private final int crfSize;

    public AutoVBRMode(int crfSize) {
        this.crfSize = crfSize;
    }
}
