// Stand-in for the Gensee live SDK (com.gensee), which no registry serves: looks up a recorded class on the Gensee site. The site cannot be reached from this stand-in:
// getVodObject reports onVodErr(ERR_PARAM) for missing parameters and otherwise onVodErr
// (ERR_TIME_OUT), as the SDK does when the site does not answer. Listeners are called on the main
// thread.
package com.gensee.vod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.entity.ChatMsg;

import java.util.List;

public class VodSite {
    private static final int ERR_TIME_OUT = -101;
    private static final int ERR_PARAM = -107;

    public interface OnVodListener {

        void onChatHistory(String vodId, List<ChatMsg> chatMsgs, int pageIndex, boolean more);

        void onQaHistory(String vodId, List<QAMsg> qaMsgs, int pageIndex, boolean more);

        void onVodErr(int errCode);

        void onVodObject(String vodId);

        void onVodDetail(VodObject vodObject);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnVodListener listener;

    public VodSite(Context context) {
    }

    /** Whether the site is reached through a box (in-house server); it changes no answer here. */
    public void setBox(boolean isBox) {
    }

    public void setVodListener(OnVodListener listener) {
        this.listener = listener;
    }

    public void getVodObject(InitParam param) {
        final int err = param == null || TextUtils.isEmpty(param.getDomain()) || TextUtils.isEmpty(param.getNumber())
                ? ERR_PARAM : ERR_TIME_OUT;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVodErr(err);
                }
            }
        });
    }

    public void release() {
        mainHandler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
