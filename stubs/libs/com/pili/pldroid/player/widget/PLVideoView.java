// Stand-in for PLDroidPlayer (com.pili.pldroid.player), which no registry serves: the video view.
// Decoding is done by the platform's android.media.MediaPlayer in place of the PLDroid engine,
// drawing on a TextureView that fits the picture inside this view. Like the PLDroid view it keeps a
// start() or seekTo() asked for while the source is still preparing and applies it once prepared.
// Errors before the source is prepared report ERROR_CODE_OPEN_FAILED, later ones
// MEDIA_ERROR_UNKNOWN.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.PlayerState;

import java.io.IOException;
import java.util.Map;

public class PLVideoView extends FrameLayout {
    /** Scales the video to fit inside the view, keeping its shape (the only way it is drawn here). */
    public static final int ASPECT_RATIO_FIT_PARENT = 1;

    private MediaPlayer mPlayer;
    private PlayerState mState = PlayerState.IDLE;
    private boolean mPlayWhenPrepared;
    private long mSeekWhenPrepared;
    private int mBufferPercentage;
    private long mPrepareStart;
    private int mAspectRatio = ASPECT_RATIO_FIT_PARENT;
    private AVOptions mOptions;
    private RenderView mRenderView;
    private Surface mSurface;
    private PLOnPreparedListener mOnPreparedListener;
    private PLOnCompletionListener mOnCompletionListener;
    private PLOnErrorListener mOnErrorListener;
    private PLOnInfoListener mOnInfoListener;
    private PLOnVideoSizeChangedListener mOnVideoSizeChangedListener;

    public PLVideoView(Context context) {
        super(context);
        init();
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PLVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PLVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mRenderView = new RenderView(getContext());
        addView(mRenderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        setVideoURI(uri, null);
    }

    public void setVideoURI(Uri uri, Map<String, String> headers) {
        releasePlayer();
        mSeekWhenPrepared = 0;
        mBufferPercentage = 0;
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mState = PlayerState.PREPARED;
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared((int) (SystemClock.elapsedRealtime() - mPrepareStart));
                }
                if (mSeekWhenPrepared > 0) {
                    seekTo(mSeekWhenPrepared);
                }
                if (mPlayWhenPrepared && mState == PlayerState.PREPARED) {
                    start();
                }
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mState = PlayerState.COMPLETED;
                mPlayWhenPrepared = false;
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion();
                }
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                reportError(mState == PlayerState.PREPARING ? PLOnErrorListener.ERROR_CODE_OPEN_FAILED : PLOnErrorListener.MEDIA_ERROR_UNKNOWN);
                return true;
            }
        });
        mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (mOnInfoListener != null) {
                    mOnInfoListener.onInfo(what, extra);
                }
                return true;
            }
        });
        mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                mBufferPercentage = percent;
            }
        });
        mPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                mRenderView.setVideoSize(width, height);
                if (mOnVideoSizeChangedListener != null) {
                    mOnVideoSizeChangedListener.onVideoSizeChanged(width, height);
                }
            }
        });
        try {
            mPlayer.setDataSource(getContext(), uri, headers);
            if (mSurface != null) {
                mPlayer.setSurface(mSurface);
            }
            mState = PlayerState.PREPARING;
            mPrepareStart = SystemClock.elapsedRealtime();
            mPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            mState = PlayerState.PREPARING;
            reportError(PLOnErrorListener.ERROR_CODE_OPEN_FAILED);
        }
    }

    private void reportError(int code) {
        mState = PlayerState.ERROR;
        mPlayWhenPrepared = false;
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(code);
        }
    }

    private boolean isInPlaybackState() {
        return mPlayer != null && (mState == PlayerState.PREPARED || mState == PlayerState.PLAYING
                || mState == PlayerState.PAUSED || mState == PlayerState.COMPLETED);
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
        }
        mState = PlayerState.IDLE;
    }

    /**
     * The options are stored but never read here, unlike PLDroidPlayer, which applies its
     * AVOptions to the player it builds for the next source.
     */
    public void setAVOptions(AVOptions options) {
        mOptions = options;
    }

    public void start() {
        mPlayWhenPrepared = true;
        if (isInPlaybackState()) {
            mPlayer.start();
            mState = PlayerState.PLAYING;
        }
    }

    public void pause() {
        mPlayWhenPrepared = false;
        if (isInPlaybackState() && mPlayer.isPlaying()) {
            mPlayer.pause();
            mState = PlayerState.PAUSED;
        }
    }

    public void stopPlayback() {
        mPlayWhenPrepared = false;
        if (mPlayer != null) {
            mPlayer.stop();
        }
        releasePlayer();
    }

    public void seekTo(long msec) {
        if (isInPlaybackState()) {
            mPlayer.seekTo((int) msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mPlayer.isPlaying();
    }

    public long getDuration() {
        return isInPlaybackState() ? mPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return isInPlaybackState() ? mPlayer.getCurrentPosition() : 0;
    }

    public int getBufferPercentage() {
        return mPlayer != null ? mBufferPercentage : 0;
    }

    public boolean canSeekBackward() {
        return isInPlaybackState();
    }

    public boolean canSeekForward() {
        return isInPlaybackState();
    }

    public PlayerState getPlayerState() {
        return mState;
    }

    /** The picture is always fitted inside the view keeping its shape, whatever ratio is asked for. */
    public void setDisplayAspectRatio(int ratio) {
        mAspectRatio = ratio;
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    /** The picture, measured to fit inside the view with the video's shape. */
    private class RenderView extends TextureView implements TextureView.SurfaceTextureListener {
        private int mVideoWidth;
        private int mVideoHeight;

        RenderView(Context context) {
            super(context);
            setSurfaceTextureListener(this);
        }

        void setVideoSize(int width, int height) {
            mVideoWidth = width;
            mVideoHeight = height;
            requestLayout();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (mVideoWidth > 0 && mVideoHeight > 0 && width > 0 && height > 0) {
                if (mVideoWidth * height > width * mVideoHeight) {
                    height = width * mVideoHeight / mVideoWidth;
                } else {
                    width = height * mVideoWidth / mVideoHeight;
                }
            }
            setMeasuredDimension(width, height);
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            mSurface = new Surface(surfaceTexture);
            if (mPlayer != null) {
                mPlayer.setSurface(mSurface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            if (mPlayer != null) {
                mPlayer.setSurface(null);
            }
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    }
}
