// Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves. Sharing goes through
// the QQ app, which this stand-in cannot reach: shareToQQ answers as the SDK does when QQ is not
// installed (onError), and only a result that the QQ app itself put into an Intent is ever
// delivered as complete or cancelled.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    /** The request code of a share sent to QQ. */
    private static final int REQUEST_QQ_SHARE = 10103;
    /** The request code of a share sent to Qzone. */
    private static final int REQUEST_QZONE_SHARE = 10104;
    /** errorCode of a share that found no QQ app. */
    private static final int ERROR_QQ_NOT_INSTALLED = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "没有安装手机QQ", "appId=" + appId));
        }
    }

    /**
     * Hands the result of a share activity to the listener. Returns false when the request code is
     * not a share's.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        handleResultData(data, listener);
        return true;
    }

    /**
     * Reads the result the QQ app put into the intent: "key_error_code" (0 is success, with the
     * answer in "key_response") with "key_error_msg"/"key_error_detail", or "result" "cancel". An
     * intent without a result is a cancel.
     */
    public static void handleResultData(Intent data, IUiListener listener) {
        if (listener == null) {
            return;
        }
        if (data == null || !data.hasExtra("key_error_code")) {
            listener.onCancel();
            return;
        }
        int code = data.getIntExtra("key_error_code", 0);
        if (code != 0) {
            listener.onError(new UiError(code, data.getStringExtra("key_error_msg"), data.getStringExtra("key_error_detail")));
        } else if ("cancel".equals(data.getStringExtra("result"))) {
            listener.onCancel();
        } else {
            listener.onComplete(data.getStringExtra("key_response"));
        }
    }
}
