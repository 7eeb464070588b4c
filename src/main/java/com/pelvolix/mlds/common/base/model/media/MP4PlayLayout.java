package com.pelvolix.mlds.common.base.model.media;

/**
 * 课程视频播放区
 */
public class MP4PlayLayout {
	/**
	 * 当前是否正在播放视频
	 */
	public static boolean isPlayVedioNow;
}
