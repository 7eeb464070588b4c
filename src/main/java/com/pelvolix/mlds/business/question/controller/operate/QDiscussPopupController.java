/*
 * Collects or uncollects a discussion reply through the operateCollect endpoint, and reports the
 * result through a Handler. The Y/N flag is kept in a field between the request and the reply,
 * because the handler uses it to pick the toast text. On success the popup gets
 * setSuccessUIControl with that flag. On failure the server's "msg" is shown, or a flag-specific
 * failure text when "msg" is empty.
 */
package com.pelvolix.mlds.business.question.controller.operate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.view.operate.QDiscussPopup;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

/**
 * @Description 问答模块 评论收藏接口(operateCollect)
 */
@SuppressLint("HandlerLeak")
public class QDiscussPopupController {

    private QDiscussPopup popup;
    private Activity activity;
    /**
     * Shared by requestionCollect and collectHandler; a second call before the first reply arrives
     * overwrites it, so the earlier reply is then reported with the newer flag.
     */
    private String ynType;//收藏传递的参数(Y:为取消收藏  N:为收藏问题)

    public QDiscussPopupController(Activity activity, QDiscussPopup popup) {
        this.activity = activity;
        this.popup = popup;
    }

    /**
     * @param replyId
     * @Description请求评论收藏或取消收藏
     */
    public void requestionCollect(String replyId, String ynType) {
        // Stored before sending, so the handler reads the flag that belongs to this request.
        this.ynType = ynType;
        RequestTask.task(RequestTask.getUrl("question/operateCollect"), QuestionRequestParams.getOperateCollect(replyId, ynType), collectHandler);
    }
    /**
     * @Description 收藏接口处理方法
     */
    @SuppressLint("HandlerLeak")
    private Handler collectHandler  = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3: //请求成功
                    try {
                        String results = (String) msg.obj;
                        String code = JsonUtils.getKeyResult(results, "code");
                        if ("success".equals(code)) {
                            // "Y" selects the cancel-collect toast; any other value, such as "N",
                            // selects the collect toast. A null flag throws here and the catch
                            // shows the generic error. Both branches pass the same flag to the
                            // popup.
                            if(ynType.equals("Y")) {
                                popup.setSuccessUIControl(ynType);
                                ToastUtils.show(activity, activity.getString(R.string.question_collect_success_cancle_hint));
                            }else{
                                popup.setSuccessUIControl(ynType);
                                ToastUtils.show(activity, activity.getString(R.string.question_collect_success_hint));
                            }
                        } else {
                            String errorMsg = JsonUtils.getKeyResult(results, "msg");
                            if (StringUtils.isEmpty(errorMsg)) {
                                // With an empty "msg", the failure text is chosen by the same
                                // rule: "Y" gives the cancel-failed text, anything else the
                                // collect-failed text.
                                if(ynType.equals("Y")) {
                                    ToastUtils.show(activity, activity.getString(R.string.question_collect_fail_cancle_hint));
                                }else{
                                    ToastUtils.show(activity, activity.getString(R.string.question_collect_fail_hint));
                                }
                            } else {
                                ToastUtils.show(activity, errorMsg);
                            }
                        }
                    }catch (Exception e){
                        // Covers a non-String payload, a JSON read error and a null flag.
                        ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                    }

                    break;
                case 7: //服务器返回错误信息
                    // Server-side errors come as a BaseJson whose message is shown unchanged,
                    // whatever the flag.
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
