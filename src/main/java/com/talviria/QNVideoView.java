/*
 * Extends PLVideoView with direct layout resizing and delayed listener hooks: 100 ms after start()
 * the StartCallback fires, and 100 ms after pause() or stopPlayback() the StopCallback fires. Each
 * hook is posted to the view's message queue and reads the callback field only when it runs, so a
 * callback set or cleared within that delay is the one that counts.
 */
package com.talviria;

import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.widget.PLVideoView;

public class QNVideoView extends PLVideoView {
    private int mVideoWidth;
    private int mVideoHeight;

    /**
     * Resolved once at class load from external storage; DEFAULT_CACHE_DIR appends
     * "/PLDroidPlayer" to it.
     */
    public static final String SDCARD_DIR = Environment
            .getExternalStorageDirectory().getAbsolutePath();

    public static final String DEFAULT_CACHE_DIR = SDCARD_DIR
            + "/PLDroidPlayer";

    public QNVideoView(Context context) {
        super(context);
        init();
    }

    @Override
    public void setOnErrorListener(PLOnErrorListener l) {
        super.setOnErrorListener(l);
    }

    public QNVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QNVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public QNVideoView(Context context, AttributeSet attrs, int defStyleAttr,
                       int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor calls this, so both size fields start at 0.
     */
    private void init() {
        mVideoWidth = 0;
        mVideoHeight = 0;
    }

    /**
     * Mutates the view's existing LayoutParams, so the view must already have them, normally once
     * added to a parent; for example setVideoScale(1280, 720) makes it 1280 px wide and 720 px
     * tall.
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
        // Pause shares StopCallback with stopPlayback, so the listener cannot tell the two apart.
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
    public void seekTo(long msec) {
        super.seekTo(msec);
    }

    private StartCallback callback;

    public void setStartCallback(StartCallback callback) {
        this.callback = callback;
    }

    public interface StartCallback {
        void callBack();
    }

    private StopCallback stopCallback;

    public void setStopCallback(StopCallback stopCallback) {
        this.stopCallback = stopCallback;
    }

    public interface StopCallback {
        void callBack();
    }
}
