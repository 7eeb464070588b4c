/*
 * Sends close-post and delete requests for a question shown in the ask popup, and handles each
 * reply on its own Handler. A reply counts as successful only when its "code" field equals
 * "success". In that case a toast is shown and the popup is told through setSuccessCloseControl or
 * setSuccessDelControl. Otherwise the server's "msg" text is shown, or a generic error when that
 * text is empty. The Handlers are built with the callback-only constructor, so they bind to the
 * Looper of the thread that creates the controller.
 */
package com.pelvolix.mlds.business.question.controller.operate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.view.operate.QQuestionAskPopup;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

/**
 * @Description 问答模块 结贴接口、问题删除接口(operateDelete)
 */
@SuppressLint("HandlerLeak")
public class QAskQuestionPopupController {

    private QQuestionAskPopup popup;
    private Activity activity;
    private String ynType_jing;//结贴传递的参数
    private String ynType_ding;//结贴传递的参数

    /**
     * The activity supplies toast context and strings; the popup receives the success callbacks.
     */
    public QAskQuestionPopupController(Activity activity, QQuestionAskPopup popup) {
        this.activity = activity;
        this.popup = popup;
    }

    /**
     * @param id
     * @Description请求结帖
     */
    public void requestionClosed(String id) {
        // Every call reuses closedHandler, so overlapping calls all report into the same popup.
        RequestTask.task(RequestTask.getUrl("question/operateClose"), QuestionRequestParams.getOperateClosed(id), closedHandler);

    }

    /**
     * @Description 结帖接口处理方法
     */
    @SuppressLint("HandlerLeak")
    private Handler closedHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3: //请求成功
                    try {
                        String results = (String) msg.obj;
                        // Only the "code" field decides success; comparing from the constant means
                        // a missing or null code takes the failure branch instead of throwing.
                        String code = JsonUtils.getKeyResult(results, "code");
                        if ("success".equals(code)) {
                            ToastUtils.show(activity, activity.getString(R.string.question_closed_success_hint));
                            // Only after a confirmed success does the popup update its own state.
                            popup.setSuccessCloseControl();
                        } else {
                            String errorMsg = JsonUtils.getKeyResult(results, "msg");
                            // An empty or missing "msg" falls back to the generic error text.
                            if (StringUtils.isEmpty(errorMsg)) {
                                ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                            } else {
                                ToastUtils.show(activity, errorMsg);
                            }
                        }
                    } catch (Exception e) {
                        // A non-String payload or a JSON read error ends here with the generic
                        // error.
                        ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                    }
                    break;
                case 7: //服务器返回错误信息
                    // Server-side errors arrive as a BaseJson object, whose message is shown
                    // unchanged.
                    ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
                    break;
                case 4: //请求异常
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                    break;
                case 8: //其他错误
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                    break;
                default:
                    break;
            }
            // Returning true marks each message as handled.
            return true;
        }
    });

    /**
     * @Description请求删除
     */
    public void requestionDel(String id, String type) {
        // The id and type go to the same operateDelete endpoint that QDiscussDelPopupController
        // also calls.
        RequestTask.task(RequestTask.getUrl("question/operateDelete"), QuestionRequestParams.getOperateDel(id, type), delHandler);

    }

    /**
     * @Description 删除接口处理方法
     */
    @SuppressLint("HandlerLeak")
    private Handler delHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3: //请求成功
                    try {
                        String results = (String) msg.obj;
                        String code = JsonUtils.getKeyResult(results, "code");
                        // Same success test as the close handler; only the toast text and the
                        // popup callback differ.
                        if ("success".equals(code)) {
                            ToastUtils.show(activity, activity.getString(R.string.question_del_dis_success_hint));
                            /*** 删除成功 ***/
                            popup.setSuccessDelControl();
                        } else {
                            // A failure with no "msg" shows the generic error; otherwise the
                            // server's text is shown.
                            String errorMsg = JsonUtils.getKeyResult(results, "msg");
                            if (StringUtils.isEmpty(errorMsg)) {
                                ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                            } else {
                                ToastUtils.show(activity, errorMsg);
                            }
                        }
                    } catch (Exception e) {
                        ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                    }
                    break;
                case 7: //服务器返回错误信息
                    // As in the close handler, msg.obj here is a BaseJson.
                    ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
                    break;
                case 4: //请求异常
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                    break;
                case 8: //其他错误
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                    break;
                default:
                    break;
            }
            // Returning true marks each message as handled.
            return true;
        }
    });
}
