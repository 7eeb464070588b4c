// Stand-in for small-video-record2 (com.mabeijianxi.smallvideorecord2), which no registry serves: how a video is re-encoded.
package com.mabeijianxi.smallvideorecord2.model;

public abstract class BaseMediaBitrateConfig {
}
