/*
 * Deletes a discussion reply through the operateDelete endpoint, showing the host SimpleActivity's
 * loading dialog while the request runs. Unlike the other popup controllers, its handler also
 * reacts to the request-start code, and it dismisses the dialog on each of the four outcome codes
 * it handles. Success is decided by the reply's "code" field equal to "success". It is reported to
 * the popup through setSuccessDelControl.
 */
package com.pelvolix.mlds.business.question.controller.operate;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.view.operate.QDiscussDelPopup;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

/**
 * @Description 问答模块 问题删除接口(operateDelete)
 */
@SuppressLint("HandlerLeak")
public class QDiscussDelPopupController {

    private QDiscussDelPopup popup;
    /**
     * A SimpleActivity is required rather than a plain Activity because the handler uses its
     * loadDialog.
     */
    private SimpleActivity activity;
    public QDiscussDelPopupController(SimpleActivity activity, QDiscussDelPopup popup) {
        this.activity = activity;
        this.popup = popup;
    }
    /**
     * @Description请求删除
     */
    public void requestionDel(String replyId, String replyType) {
        RequestTask.task(RequestTask.getUrl("question/operateDelete"), QuestionRequestParams.getOperateDel(replyId, replyType), delHandler);

    }

    /**
     * @Description 删除接口处理方法
     */
    @SuppressLint("HandlerLeak")
    private Handler delHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1: //开始请求
                    // Shown when the request starts; the outcome branches below each dismiss it,
                    // so it closes on success, server error, exception or other error.
                    activity.loadDialog.loadDialogShow();
                    break;
                case 7: //服务器返回错误信息
                    activity.loadDialog.loadDialogDismiss();
                    ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
                    break;
                case 3: //请求成功
                    // Dismissed before parsing, so the dialog also closes when parsing fails and
                    // the catch shows the error.
                    activity.loadDialog.loadDialogDismiss();
                    try {
                        String results = (String) msg.obj;
                        String code = JsonUtils.getKeyResult(results, "code");
                        // Only a "code" of "success" counts; any other value, including a missing
                        // one, goes to the error branch.
                        if ("success".equals(code)) {
                            ToastUtils.show(activity, activity.getString(R.string.question_del_que_success_hint2));
                            /*** 删除成功 ***/
                            popup.setSuccessDelControl();
                        } else {
                            String errorMsg = JsonUtils.getKeyResult(results, "msg");
                            // An empty or missing "msg" shows the generic error; otherwise the
                            // server's text is shown.
                            if (StringUtils.isEmpty(errorMsg)) {
                                ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                            } else {
                                ToastUtils.show(activity, errorMsg);
                            }
                        }

                    }catch (Exception e){

                        // Reached for a non-String payload or a parse error; the dialog has
                        // already been dismissed above.
                        ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));

                    }
                    break;
                case 4: //请求异常
                    activity.loadDialog.loadDialogDismiss();
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                    break;
                case 8: //其他错误
                    activity.loadDialog.loadDialogDismiss();
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                    break;
                default:
                    // Any code not listed leaves the dialog as it is.
                    break;
            }
            return true;
        }
    });
}
