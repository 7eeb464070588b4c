package com.pelvolix.mlds.common.base.model.media;

/**
 * 音视频播放界面的基类：除播放位置外，还报告学习进度、学习时长和视频时长
 */
public abstract class VideoActivity extends MediaBaseActivity {

	/**
	 * @return 学习进度（0～1）
	 */
	public abstract float getStudyProgress();

	/**
	 * @return 本次学习时长（秒）
	 */
	public abstract long getStudyTime();

	/**
	 * @return 视频时长
	 */
	public abstract String getVedioTime();
}
