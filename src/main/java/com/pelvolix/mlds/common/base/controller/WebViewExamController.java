/*
 * Asks the server whether an exam is finished and reports back to the owning WebViewExamActivity.
 * requestExamIsFinish posts to exam/isfinish with finishExamHandler, which shows the activity's
 * loading dialog on code 1, passes the "flag" value of the JSON string to finishExamSuccess on 3,
 * and on 7 or 4 dismisses the dialog, calls finishExamFail and shows the server's or a generic
 * error message.
 */
package com.pelvolix.mlds.common.base.controller;

import android.os.Handler;
import android.os.Message;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.activity.WebViewExamActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

/**
 * 功能:  webview考试请求处理类
 */
public class WebViewExamController {
    /**
     * The handler is bound to the looper of the thread that constructs the controller and uses the
     * activity field set in the constructor.
     */
    private Handler finishExamHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    activity.loadDialog.loadDialogShow();
                    break;
                case 7://服务器异常 ，无法请求
                    activity.loadDialog.loadDialogDismiss();
                    activity.finishExamFail();//传值不能考试
                    // For code 7 msg.obj must be a BaseJson; for code 3 it must be the raw JSON
                    // String.
                    ToastUtils.show(activity, ((BaseJson)msg.obj).getMsg());
                    break;
                case 3://获取数据
                    activity.loadDialog.loadDialogDismiss();
                    activity.finishExamSuccess(JsonUtils.getKeyResult((String)msg.obj,"flag"));
                    break;
                case 4:
                    activity.loadDialog.loadDialogDismiss();
                    activity.finishExamFail();//传值不能考试
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.common_request_exception));
                    break;

            }
            return true;
        }
    });

    private WebViewExamActivity activity;

    public WebViewExamController(WebViewExamActivity activity){
        this.activity = activity;
    }

    public void requestExamIsFinish(String index){
        RequestTask.task(RequestTask.getUrl("exam/isfinish"),
                RequestParams.getExamIsCanStart(index),finishExamHandler);
    }
}
