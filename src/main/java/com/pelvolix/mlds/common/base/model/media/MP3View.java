/*
 * Wraps a MediaPlayer to play audio from a URI without any drawing surface. setVideoPath and
 * setVideoURI store the address, clear pending start and seek requests and call openVideo.
 * openVideo releases any previous player and prepares a new one asynchronously. Until onPrepared
 * sets mIsPrepared, start and seekTo only record the request in mStartWhenPrepared and
 * mSeekWhenPrepared, and the prepared listener applies them once ready. Meanwhile the queries
 * return neutral values: duration -1, position 0 and not playing.
 */
package com.pelvolix.mlds.common.base.model.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * 音频播放器：与 MP4View 相同的接口，但没有画面，设置地址后即准备播放
 */
public class MP3View {
	private Context mContext;
	private Uri mUri;
	private MediaPlayer mMediaPlayer = null;
	private boolean mIsPrepared;
	private int mDuration;
	private int mCurrentBufferPercentage;
	private boolean mStartWhenPrepared;
	private int mSeekWhenPrepared;
	private MediaPlayer.OnCompletionListener mOnCompletionListener;
	private MediaPlayer.OnPreparedListener mOnPreparedListener;
	private MediaPlayer.OnErrorListener mOnErrorListener;

	public MP3View(Context context) {
		mContext = context;
	}

	public void setVideoPath(String path) {
		setVideoURI(Uri.parse(path));
	}

	public void setVideoURI(Uri uri) {
		mUri = uri;
		// Cleared so a start or seek queued for the old address is not applied to the new one.
		mStartWhenPrepared = false;
		mSeekWhenPrepared = 0;
		openVideo();
	}

	/**
	 * After this, start only queues a request because the player is null. openVideo keeps that
	 * queued start, so it begins playing once the new player is prepared.
	 */
	public void stopPlayback() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mIsPrepared = false;
	}

	/**
	 * 打开（或出错后重新打开）当前音频
	 */
	public void openVideo() {
		if (mUri == null) {
			return;
		}
		// Any previous player is released before a new one is made, so repeated calls keep at most
		// one player alive in this object.
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		try {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setOnPreparedListener(mPreparedListener);
			mIsPrepared = false;
			// -1 marks the length as unknown until getDuration reads it after preparation.
			mDuration = -1;
			mMediaPlayer.setOnCompletionListener(mCompletionListener);
			mMediaPlayer.setOnErrorListener(mErrorListener);
			mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
			mCurrentBufferPercentage = 0;
			mMediaPlayer.setDataSource(mContext, mUri);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// Returns at once; mPreparedListener fires later when the source is ready.
			mMediaPlayer.prepareAsync();
		} catch (Exception ex) {
			// 无法打开：按播放错误处理
			mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			mIsPrepared = true;
			if (mOnPreparedListener != null) {
				mOnPreparedListener.onPrepared(mMediaPlayer);
			}
			// The seek is applied before the start, so playback begins at the queued spot. For
			// example, seekTo(30000) and then start() before preparation begin the audio at 30 s.
			// A queued seek to 0 looks the same as no seek, which matches a fresh player's start
			// anyway.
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
			// With no outside listener the error counts as handled by returning true, so
			// MediaPlayer does not go on to call onCompletion.
			return true;
		}
	};

	private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			// Percent from 0 to 100 as reported by the player; getBufferPercentage hands it out
			// while a player exists.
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

	public void start() {
		// Before preparation the request is only remembered and carried out in onPrepared, since
		// start on an unprepared player is an invalid-state call.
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
		// Also cancels a start queued before preparation, so a pause issued early still wins.
		mStartWhenPrepared = false;
	}

	public int getDuration() {
		if (mMediaPlayer != null && mIsPrepared) {
			// Cached after the first positive read; when the player reports 0 or less it is asked
			// again on every call.
			if (mDuration > 0) {
				return mDuration;
			}
			mDuration = mMediaPlayer.getDuration();
			return mDuration;
		}
		// While not prepared the cache is reset, so the first call after preparation reads the
		// real length.
		mDuration = -1;
		return mDuration;
	}

	public int getCurrentPosition() {
		if (mMediaPlayer != null && mIsPrepared) {
			return mMediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	public void seekTo(int msec) {
		if (mMediaPlayer != null && mIsPrepared) {
			mMediaPlayer.seekTo(msec);
		} else {
			// Queued for onPrepared; a second seekTo before preparation overwrites the first, so
			// only the last queued position is used.
			mSeekWhenPrepared = msec;
		}
	}

	public boolean isPlaying() {
		if (mMediaPlayer != null && mIsPrepared) {
			return mMediaPlayer.isPlaying();
		}
		return false;
	}

	public int getBufferPercentage() {
		// Checks only that a player exists, not that it is prepared, so the value can rise during
		// preparation; after stopPlayback it reads 0.
		if (mMediaPlayer != null) {
			return mCurrentBufferPercentage;
		}
		return 0;
	}
}
