// Stand-in for DKPlayer 3.2 (com.dueeeke.videoplayer), which no registry serves: the engine behind a VideoView.
package com.dueeeke.videoplayer.player;

import android.view.Surface;

import java.util.Map;

/**
 * This stub declares fewer engine methods than the library, which also has ones such as reset,
 * setVolume, setSpeed and getBufferedPercentage.
 */
public abstract class AbstractPlayer {

    /** What the engine reports to its VideoView. */
    public interface PlayerEventListener {

        void onError();

        void onCompletion();

        void onInfo(int what, int extra);

        void onPrepared();

        void onVideoSizeChanged(int width, int height);
    }

    protected PlayerEventListener mPlayerEventListener;

    public void setPlayerEventListener(PlayerEventListener listener) {
        mPlayerEventListener = listener;
    }

    public abstract void initPlayer();

    public abstract void setDataSource(String path, Map<String, String> headers);

    public abstract void prepareAsync();

    public abstract void start();

    public abstract void pause();

    public abstract boolean isPlaying();

    public abstract void seekTo(long time);

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract void setSurface(Surface surface);

    public abstract void setLooping(boolean isLooping);

    public abstract void release();
}
