/*
 * Layout-free video controller that relays every progress update to an optional listener after the
 * base class handles it; the visible controls are components added to it, so this class only
 * passes total and current milliseconds on.
 */
package com.pelvolix.mlds.business.shortvideo.controller;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dueeeke.videoplayer.controller.BaseVideoController;

/**
 * 短视频播放页的控制器：本身没有界面，控制界面是每一页的 TikTokView（作为控制组件加入）。
 * 开始报告进度后，把总时长和当前位置（毫秒）交给 ProgressChanged，用于播放量统计。
 */
public class TikTokController extends BaseVideoController {

	private final ProgressChanged mProgressChanged;

	public TikTokController(@NonNull Context context, ProgressChanged progressChanged) {
		super(context);
		mProgressChanged = progressChanged;
	}

	@Override
	protected int getLayoutId() {
		// Zero inflates nothing, so everything on screen comes from the added control components.
		return 0;
	}

	@Override
	protected void setProgress(int duration, int position) {
		super.setProgress(duration, position);
		// With a null listener, progress still reaches the base class and its components.
		if (mProgressChanged != null) {
			mProgressChanged.setProgress(duration, position);
		}
	}

	/**
	 * 播放进度回调
	 */
	public interface ProgressChanged {
		/**
		 * @param total   总时长（毫秒）
		 * @param current 当前位置（毫秒）
		 */
		void setProgress(int total, int current);
	}
}
