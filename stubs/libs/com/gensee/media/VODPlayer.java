// Stand-in for the Gensee live SDK (com.gensee), which no registry serves: the player of a recorded class. The recording is kept on the Gensee site, which this stand-in
// cannot reach: play reports onError(ERR_PLAY), and as nothing plays, pause, resume and seekTo report
// their own errors. Listeners are called on the main thread.
package com.gensee.media;

import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

import java.util.List;

public class VODPlayer {
    private static final int ERR_PLAY = 1;
    private static final int ERR_PAUSE = 2;
    private static final int ERR_RESUME = 3;
    private static final int ERR_SEEK = 5;

    public interface OnVodPlayListener {

        void onInit(int result, boolean haveVideo, int duration, List<DocInfo> docInfos);

        void onPlayStop();

        void onPlayPause();

        void onPlayResume();

        void onPosition(int position);

        void onSeek(int position);

        void onVideoSize(int position, int videoWidth, int videoHeight);

        void onVideoStart();

        void onPageSize(int position, int width, int height);

        void onAudioLevel(int level);

        void onCaching(boolean isCaching);

        void onChat(List<ChatMsg> chatMsgs);

        void onError(int errCode);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnVodPlayListener listener;
    private GSVideoView videoView;

    public boolean play(String vodId, OnVodPlayListener listener, String vodPwd) {
        this.listener = listener;
        report(ERR_PLAY);
        return false;
    }

    public boolean pause() {
        report(ERR_PAUSE);
        return false;
    }

    public boolean resume() {
        report(ERR_RESUME);
        return false;
    }

    public boolean seekTo(int position) {
        report(ERR_SEEK);
        return false;
    }

    /** Nothing plays, so there is nothing to stop. */
    public boolean stop() {
        return true;
    }

    public void release() {
        mainHandler.removeCallbacksAndMessages(null);
        listener = null;
        if (videoView != null) {
            videoView.renderDefault();
        }
    }

    public void setGSVideoView(GSVideoView view) {
        videoView = view;
    }

    public void setGSDocViewGx(GSDocViewGx view) {
        if (view != null) {
            view.showFillView();
        }
    }

    private void report(final int errCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(errCode);
                }
            }
        });
    }
}
