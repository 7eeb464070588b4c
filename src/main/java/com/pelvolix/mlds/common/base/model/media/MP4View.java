/*
 * Plays one video URI through a MediaPlayer drawn on this view's own surface. openVideo needs both
 * a URI and a live surface, so it runs from setVideoURI and again from surfaceCreated, and
 * whichever of the two comes second is the one that creates the player. Preparation is
 * asynchronous: until onPrepared sets mIsPrepared, start and seekTo only record mStartWhenPrepared
 * and mSeekWhenPrepared, and onPrepared or surfaceChanged applies them later. Destroying the
 * surface releases the player, and the next surface opens the same URI again.
 */
package com.pelvolix.mlds.common.base.model.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

/**
 * 视频播放控件：在 SurfaceView 上用 MediaPlayer 播放，surface 准备好后才打开视频，
 * 可由 setVideoScale 指定显示尺寸，视频尺寸变化时通知 MySizeChangeLinstener
 */
public class MP4View extends SurfaceView {
	private Uri mUri;
	private SurfaceHolder mSurfaceHolder = null;
	private MediaPlayer mMediaPlayer = null;
	/**
	 * True only between onPrepared and the next reset or release; every playback call checks it
	 * before touching the player.
	 */
	private boolean mIsPrepared;
	private int mVideoWidth;
	private int mVideoHeight;
	/**
	 * Cached duration in milliseconds; -1 means not yet read or no prepared player.
	 */
	private int mDuration;
	private int mCurrentBufferPercentage;
	/**
	 * Pending requests made before preparation; a seek of 0 means no pending seek, so seeking to 0
	 * early is not queued.
	 */
	private boolean mStartWhenPrepared;
	private int mSeekWhenPrepared;
	private MediaPlayer.OnCompletionListener mOnCompletionListener;
	private MediaPlayer.OnPreparedListener mOnPreparedListener;
	private MediaPlayer.OnErrorListener mOnErrorListener;
	/**
	 * Told each time the player reports a new video size, before setFixedSize is applied.
	 */
	private MySizeChangeLinstener mMyChangeLinstener;

	/**
	 * 视频尺寸变化的回调，使用者据此重新设定显示尺寸
	 */
	public interface MySizeChangeLinstener {
		void doMyThings();
	}

	public MP4View(Context context) {
		super(context);
		initVideoView();
	}

	public MP4View(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MP4View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initVideoView();
	}

	/**
	 * Video size starts at 0 and stays there until the player reports one, so onMeasure falls back
	 * to the size the parent offers.
	 */
	private void initVideoView() {
		mVideoWidth = 0;
		mVideoHeight = 0;
		getHolder().addCallback(mSHCallback);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize returns the video size only for an UNSPECIFIED spec; for AT_MOST and
		// EXACTLY it returns the spec size, so the layout params set by setVideoScale decide the
		// size on screen.
		int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
		int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	/**
	 * 设定显示尺寸
	 */
	public void setVideoScale(int width, int height) {
		// Reuses the view's existing params so a parent-specific subclass keeps its other fields;
		// plain ViewGroup params are created only when the view has none yet.
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(width, height);
		}
		lp.width = width;
		lp.height = height;
		setLayoutParams(lp);
	}

	public int getVideoWidth() {
		return mVideoWidth;
	}

	public int getVideoHeight() {
		return mVideoHeight;
	}

	public void setMySizeChangeLinstener(MySizeChangeLinstener l) {
		mMyChangeLinstener = l;
	}

	public void setVideoPath(String path) {
		setVideoURI(Uri.parse(path));
	}

	public void setVideoURI(Uri uri) {
		mUri = uri;
		// Clears pending start and seek left from the previous video; if the surface is not ready,
		// openVideo returns and surfaceCreated opens the video later.
		mStartWhenPrepared = false;
		mSeekWhenPrepared = 0;
		openVideo();
		requestLayout();
		invalidate();
	}

	public void stopPlayback() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		// Leaves mUri set, so a later surfaceCreated or openVideo call opens the same video again.
		mIsPrepared = false;
	}

	/**
	 * 打开（或出错后重新打开）当前视频；surface 尚未准备好时，等 surface 创建后再打开
	 */
	public void openVideo() {
		if (mUri == null || mSurfaceHolder == null) {
			return;
		}
		// Any earlier player is released first so that only one player ever holds the surface.
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		try {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setOnPreparedListener(mPreparedListener);
			mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
			mIsPrepared = false;
			// Marks the duration as unknown so getDuration reads it again from the new player.
			mDuration = -1;
			mMediaPlayer.setOnCompletionListener(mCompletionListener);
			mMediaPlayer.setOnErrorListener(mErrorListener);
			mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
			mCurrentBufferPercentage = 0;
			mMediaPlayer.setDataSource(getContext(), mUri);
			mMediaPlayer.setDisplay(mSurfaceHolder);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setScreenOnWhilePlaying(true);
			// Returns at once; onPrepared runs later on the player's callback thread.
			mMediaPlayer.prepareAsync();
		} catch (Exception ex) {
			// 无法打开：按播放错误处理
			mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	private MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			// Reads the size from the player itself; a width or height of 0 means it is not known
			// yet, so the surface size is left as it is.
			mVideoWidth = mp.getVideoWidth();
			mVideoHeight = mp.getVideoHeight();
			if (mMyChangeLinstener != null) {
				mMyChangeLinstener.doMyThings();
			}
			if (mVideoWidth != 0 && mVideoHeight != 0) {
				getHolder().setFixedSize(mVideoWidth, mVideoHeight);
			}
		}
	};

	private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			// Set before the user listener runs, so start or seekTo called from that listener act
			// on the player directly instead of being queued.
			mIsPrepared = true;
			if (mOnPreparedListener != null) {
				mOnPreparedListener.onPrepared(mMediaPlayer);
			}
			mVideoWidth = mp.getVideoWidth();
			mVideoHeight = mp.getVideoHeight();
			if (mVideoWidth != 0 && mVideoHeight != 0) {
				getHolder().setFixedSize(mVideoWidth, mVideoHeight);
			}
			// Pending seek and start are applied after the user listener, then cleared so they run
			// only once.
			if (mSeekWhenPrepared != 0) {
				mMediaPlayer.seekTo(mSeekWhenPrepared);
				mSeekWhenPrepared = 0;
			}
			if (mStartWhenPrepared) {
				mMediaPlayer.start();
				mStartWhenPrepared = false;
			}
		}
	};

	private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			if (mOnCompletionListener != null) {
				mOnCompletionListener.onCompletion(mMediaPlayer);
			}
		}
	};

	private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			if (mOnErrorListener != null) {
				return mOnErrorListener.onError(mMediaPlayer, what, extra);
			}
			// Returning true marks the error as handled, so MediaPlayer does not go on to call the
			// completion listener.
			return true;
		}
	};

	private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			mCurrentBufferPercentage = percent;
		}
	};

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		mOnPreparedListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		mOnCompletionListener = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		mOnErrorListener = l;
	}

	private SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
			// Pending seek and start run here only if the player is prepared and the surface is
			// exactly the video's size.
			if (mMediaPlayer != null && mIsPrepared && mVideoWidth == w && mVideoHeight == h) {
				if (mSeekWhenPrepared != 0) {
					mMediaPlayer.seekTo(mSeekWhenPrepared);
					mSeekWhenPrepared = 0;
				}
				if (mStartWhenPrepared) {
					mMediaPlayer.start();
					mStartWhenPrepared = false;
				}
			}
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// The holder must be stored before openVideo, which returns early while mSurfaceHolder
			// is null.
			mSurfaceHolder = holder;
			openVideo();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// surface 销毁后不能再显示，释放播放器
			mSurfaceHolder = null;
			if (mMediaPlayer != null) {
				mMediaPlayer.reset();
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
			mIsPrepared = false;
		}
	};

	/**
	 * Before preparation this only queues the start; onPrepared or surfaceChanged starts playback
	 * later.
	 */
	public void start() {
		if (mMediaPlayer != null && mIsPrepared) {
			mMediaPlayer.start();
			mStartWhenPrepared = false;
		} else {
			mStartWhenPrepared = true;
		}
	}

	public void pause() {
		if (mMediaPlayer != null && mIsPrepared) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
			}
		}
		// Also cancels a start queued before preparation.
		mStartWhenPrepared = false;
	}

	/**
	 * Example: once prepared, the first call reads, say, 120000 from the player and caches it, and
	 * later calls return the cached value; with no prepared player it returns -1 and resets the
	 * cache.
	 */
	public int getDuration() {
		if (mMediaPlayer != null && mIsPrepared) {
			if (mDuration > 0) {
				return mDuration;
			}
			mDuration = mMediaPlayer.getDuration();
			return mDuration;
		}
		mDuration = -1;
		return mDuration;
	}

	public int getCurrentPosition() {
		if (mMediaPlayer != null && mIsPrepared) {
			return mMediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	/**
	 * Before preparation the position is stored and replaces any earlier pending seek.
	 */
	public void seekTo(int msec) {
		if (mMediaPlayer != null && mIsPrepared) {
			mMediaPlayer.seekTo(msec);
		} else {
			mSeekWhenPrepared = msec;
		}
	}

	public boolean isPlaying() {
		if (mMediaPlayer != null && mIsPrepared) {
			return mMediaPlayer.isPlaying();
		}
		return false;
	}

	/**
	 * Returns the last percent reported by the buffering callback, which openVideo resets to 0 for
	 * each new player.
	 */
	public int getBufferPercentage() {
		if (mMediaPlayer != null) {
			return mCurrentBufferPercentage;
		}
		return 0;
	}
}
