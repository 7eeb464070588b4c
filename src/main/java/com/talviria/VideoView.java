/*
 * Wraps the platform android.widget.VideoView with the same additions as QNVideoView:
 * setVideoScale resizes through LayoutParams, and start, pause and stopPlayback each post a 100 ms
 * delayed hook that calls StartCallback after start and StopCallback after pause or stop.
 */
package com.talviria;

import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class VideoView extends android.widget.VideoView {
    private int mVideoWidth;
    private int mVideoHeight;

    /**
     * Computed at class load; DEFAULT_CACHE_DIR is this path plus "/PLDroidPlayer".
     */
    public static final String SDCARD_DIR = Environment
            .getExternalStorageDirectory().getAbsolutePath();

    public static final String DEFAULT_CACHE_DIR = SDCARD_DIR
            + "/PLDroidPlayer";

    public VideoView(Context context) {
        super(context);
        init();
    }


    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mVideoWidth = 0;
        mVideoHeight = 0;
    }

    /**
     * Needs existing LayoutParams; width and height are taken as pixels or as layout constants
     * such as MATCH_PARENT.
     */
    public void setVideoScale(int width, int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        lp.width = width;
        setLayoutParams(lp);
    }

    @Override
    public void start() {
        super.start();
        // The callback field is read when the runnable executes, 100 ms later, not when start() is
        // called.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if(callback!=null){
                    callback.callBack();
                }
            }
        },100);
    }

    @Override
    public void pause() {
        super.pause();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if(stopCallback!=null){
                    stopCallback.callBack();
                }
            }
        },100);
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if(stopCallback!=null){
                    stopCallback.callBack();
                }
            }
        },100);
    }

    @Override
    public void seekTo(int msec) {
        super.seekTo(msec);
    }

    private StartCallback callback;

    public void setStartCallback(StartCallback callback) {
        this.callback = callback;
    }

    /**
     * Implementers must provide seekStart as well as callBack.
     */
    public interface StartCallback {
        void callBack();
        void seekStart();
    }

    private StopCallback stopCallback;
    public void setStopCallback(StopCallback stopCallback) {
        this.stopCallback = stopCallback;
    }
    public interface StopCallback {
        void callBack();
    }
}
