/*
 * Each screen passes its own message and an optional loading dialog; a null dialog is skipped in
 * every branch. Codes not listed fall into default and do nothing, so the caller must handle
 * success and any other codes itself.
 */
package com.pelvolix.mlds.common.utils;

import android.content.Context;
import android.os.Message;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;

/**
 * RequestTask 消息（除 3 成功外）的通用处理：
 * 1 开始显示加载框；4 网络错误、7 服务器提示、8 超时，关闭加载框并提示；5 结束关闭加载框。
 */
public class HanderCallBackUtils {

    public static void callBack(Context context, BaseLoadDialog loadDialog, Message msg) {
        switch (msg.what) {
            case 1:
                if (loadDialog != null) {
                    loadDialog.loadDialogShow();
                }
                break;
            case 4:
                dismiss(loadDialog);
                ToastUtils.show(context, R.string.common_network_wrong);
                break;
            case 7:
                dismiss(loadDialog);
                // The server's own text is shown only when obj is a BaseJson with a non-empty msg;
                // otherwise the generic request-exception string is shown.
                if (msg.obj instanceof BaseJson && !StringUtils.isEmpty(((BaseJson) msg.obj).getMsg())) {
                    ToastUtils.show(context, ((BaseJson) msg.obj).getMsg());
                } else {
                    ToastUtils.show(context, R.string.common_request_exception);
                }
                break;
            case 8:
                dismiss(loadDialog);
                ToastUtils.show(context, R.string.request_timeout_error);
                break;
            case 5:
                dismiss(loadDialog);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps every dismiss call null-safe.
     */
    private static void dismiss(BaseLoadDialog loadDialog) {
        if (loadDialog != null) {
            loadDialog.loadDialogDismiss();
        }
    }
}
