/*
 * Sends delete requests for a discussion comment or reply and handles the server's answer.
 * requestionDel picks the endpoint by type, and delHandler turns the message code and body into
 * toasts. On a confirmed success, delHandler calls back into the owning QDiscussPopup, which tells
 * its listener the item was removed.
 */
package com.pelvolix.mlds.common.base.model.dislayout;

import android.os.Handler;
import android.os.Message;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

public class QDiscussPopController {

    private SimpleActivity activity;
    private QDiscussPopup popup;

    public QDiscussPopController(SimpleActivity activity, QDiscussPopup popup) {
        this.activity = activity;
        this.popup = popup;
    }

    /**
     * Type "1" deletes a comment and any other value deletes a reply. A null type throws
     * NullPointerException at equals.
     */
    public void requestionDel(String businessId, String type) {
        if (type.equals("1")) {

            RequestTask.task(RequestTask.getUrl("sys/deleteComment"),
                    RequestParams.getOperateDel(businessId), delHandler);
        } else {

            RequestTask.task(RequestTask.getUrl("sys/deleteReply"),
                    RequestParams.getOperateDel(businessId), delHandler);
        }
    }

    /**
     * Built without an explicit Looper, so it binds to the Looper of the thread that creates this
     * controller, and responses are handled there.
     */
    private Handler delHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Code 1 does nothing, 4 and 8 show a generic error, and 7 shows the BaseJson message.
            // 3 parses the body, and any other code is ignored.
            switch (msg.what) {
                case 1:
                    break;
                case 4:
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                    break;
                case 8:
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                    break;
                case 7:// 服务器数据错误，后台将处理
                    BaseJson baseJson = (BaseJson) msg.obj;
                    ToastUtils.show(activity, baseJson.getMsg());
                    break;
                case 3: {// 返回数据正常
                    try {// 以防地址正常但返回页面并非json的异常情况
                        String result = (String) msg.obj;
                        // Only a "code" of "success" counts as deleted. Otherwise the server's
                        // "msg" is shown, or the generic error if that is empty.
                        if ("success".equals(
                                JsonUtils.getKeyResult(result, "code"))) {
                            ToastUtils.show(activity, activity.getString(R.string.question_del_dis_success_hint));
                            popup.setSuccessDelControl();
                        } else {
                            String message = JsonUtils.getKeyResult(result, "msg");

                            if (StringUtils.isEmpty(message)) {
                                ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                            } else {
                                ToastUtils.show(activity, message);
                            }

                        }

                    } catch (Exception e) {
                        ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                    }

                    break;
                }
            }
            // Returning true marks every message as handled.
            return true;
        }
    });

}
