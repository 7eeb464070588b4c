/*
 * Per-page control overlay driven by a player controller through the IControlComponent callbacks.
 * attach stores the wrapper, which the tap listener then uses to toggle playback.
 * onPlayStateChanged switches the cover and the play button between visible and gone, and shows a
 * toast on error. The child views are looked up in onFinishInflate, so the overlay must be
 * inflated from a layout that holds those ids for the visibility changes to have any effect.
 */
package com.pelvolix.mlds.business.shortvideo.view.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.crc.mlearning.R;

import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;

/**
 * 短视频每一页的控制界面（点赞、转发等按钮都在它里面）。
 * 点击切换播放与暂停；播放前显示封面，暂停时显示播放按钮。
 */
public class TikTokView extends FrameLayout implements IControlComponent {

	private ImageView mThumb;
	private ImageView mPlayBtn;
	private ControlWrapper mControlWrapper;

	public TikTokView(@NonNull Context context) {
		this(context, null);
	}

	public TikTokView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TikTokView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// A tap that comes before attach does nothing, because the wrapper is still null.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mControlWrapper != null) {
					mControlWrapper.togglePlay();
				}
			}
		});
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs only when the view is inflated; if it is built in code, both fields stay null and
		// the setters below skip them.
		mThumb = (ImageView) findViewById(R.id.iv_thumb);
		mPlayBtn = (ImageView) findViewById(R.id.play_btn);
	}

	@Override
	public void attach(@NonNull ControlWrapper controlWrapper) {
		mControlWrapper = controlWrapper;
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void onVisibilityChanged(boolean isVisible, Animation anim) {
	}

	@Override
	public void onPlayStateChanged(int playState) {
		// Idle shows the cover and no button, playing hides both, and paused shows only the play
		// button; error and every other state leave visibility as it was.
		switch (playState) {
			case VideoView.STATE_IDLE:
				setThumbVisibility(VISIBLE);
				setPlayBtnVisibility(GONE);
				break;
			case VideoView.STATE_PLAYING:
				setThumbVisibility(GONE);
				setPlayBtnVisibility(GONE);
				break;
			case VideoView.STATE_PAUSED:
				setThumbVisibility(GONE);
				setPlayBtnVisibility(VISIBLE);
				break;
			case VideoView.STATE_ERROR:
				Toast.makeText(getContext(), "视频播放出错了~", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
		}
	}

	/**
	 * The null check covers a layout that lacks the cover id.
	 */
	private void setThumbVisibility(int visibility) {
		if (mThumb != null) {
			mThumb.setVisibility(visibility);
		}
	}

	private void setPlayBtnVisibility(int visibility) {
		if (mPlayBtn != null) {
			mPlayBtn.setVisibility(visibility);
		}
	}

	/**
	 * Only the play state matters here; the player-state, progress and lock callbacks have no
	 * effect.
	 */
	@Override
	public void onPlayerStateChanged(int playerState) {
	}

	@Override
	public void setProgress(int duration, int position) {
	}

	@Override
	public void onLockStateChanged(boolean isLocked) {
	}
}
