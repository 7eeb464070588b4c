// Stand-in for the Gensee live SDK (com.gensee), which no registry serves: the live player. It checks the join parameters and then tries to reach the room on the Gensee
// site, which this stand-in cannot do: join reports onErr(ERR_PARAM) for missing parameters and
// otherwise onErr(ERR_TIME_OUT), as the SDK does when the site does not answer. Nothing is joined,
// so chat, questions and votes are refused (false) and nothing arrives on the other listeners.
// Listeners are called on the main thread.
package com.gensee.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gensee.entity.InitParam;
import com.gensee.entity.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.gensee.vote.OnVoteListener;
import com.gensee.vote.VotePlayerGroup;

public class Player {
    /** The site did not answer in time. */
    private static final int ERR_TIME_OUT = -101;
    /** The join parameters are incomplete. */
    private static final int ERR_PARAM = -107;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnPlayListener playListener;
    private OnChatListener chatListener;
    private OnQaListener qaListener;
    private OnVoteListener voteListener;
    private GSDocViewGx docView;
    private GSVideoView videoView;
    private UserInfo selfInfo;
    private boolean joined;

    public void join(Context context, InitParam param, OnPlayListener listener) {
        playListener = listener;
        selfInfo = new UserInfo(param == null ? 0 : param.getUserId(), param == null ? null : param.getNickName());
        final int err = param == null || TextUtils.isEmpty(param.getDomain()) || TextUtils.isEmpty(param.getNumber())
                ? ERR_PARAM : ERR_TIME_OUT;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (playListener != null) {
                    playListener.onErr(err);
                }
            }
        });
    }

    public void leave() {
        joined = false;
    }

    public void release(Context context) {
        joined = false;
        mainHandler.removeCallbacksAndMessages(null);
        playListener = null;
        chatListener = null;
        qaListener = null;
        voteListener = null;
        if (videoView != null) {
            videoView.renderDefault();
        }
    }

    public void setGSDocViewGx(GSDocViewGx view) {
        docView = view;
        if (docView != null) {
            docView.showFillView();
        }
    }

    public void setGSVideoView(GSVideoView view) {
        videoView = view;
        if (videoView != null) {
            videoView.renderDefault();
        }
    }

    public void setOnChatListener(OnChatListener listener) {
        chatListener = listener;
    }

    public void setOnQaListener(OnQaListener listener) {
        qaListener = listener;
    }

    public void setOnVoteListener(OnVoteListener listener) {
        voteListener = listener;
    }

    /** This user as the room knows them: the id and nickname given to join. */
    public UserInfo getSelfInfo() {
        return selfInfo;
    }

    public boolean chatToPublic(String text, String rich, OnTaskRet ret) {
        if (ret != null) {
            ret.onTaskRet(joined, 0, joined ? null : "not joined");
        }
        return joined;
    }

    public boolean question(String questionId, String content) {
        return joined;
    }

    public boolean voteSubmit(VotePlayerGroup group) {
        return joined;
    }
}
