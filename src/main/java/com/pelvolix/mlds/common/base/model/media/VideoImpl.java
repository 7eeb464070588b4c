/*
 * Callback run when a video page leaves, receiving that video activity.
 */
package com.pelvolix.mlds.common.base.model.media;

/**
 * 音视频播放界面返回时的回调，由学习控制器实现（保存学习进度）
 */
public interface VideoImpl {
	void playBack(VideoActivity activity);
}
