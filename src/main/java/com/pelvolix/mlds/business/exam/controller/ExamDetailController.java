/*
 * Drives the network calls behind the exam detail screen. Each request method hands an endpoint,
 * the exam id parameters and one of its own Handlers to RequestTask. That Handler later receives
 * status messages, and their what field selects the reaction. Success (what 3) carries the
 * response text in obj, which is parsed into a bean or a result string and passed to the
 * ExamDetailActivity held since construction; server errors (what 7) carry a BaseJson whose
 * message is toasted. That activity's loading dialog is the shared state: start messages show it,
 * and each other case a handler handles dismisses it.
 */
package com.pelvolix.mlds.business.exam.controller;

import android.os.Handler;
import android.os.Message;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.exam.bean.ExamIsBeginBean;
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.model.exam.ExamPagerController;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.TimeUtil;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import org.json.JSONObject;

/**
 * 描述：考试详情页业务控制类
 */

public class ExamDetailController implements SimpleActivity.SimpleControllerImpl {

    /**
     * Fixed at construction; it receives every parsed result and owns the loadDialog that the
     * handlers show and dismiss.
     */
    private ExamDetailActivity activity;
    private ExamPagerController pagerController;

    public ExamDetailController(ExamDetailActivity activity) {
        this.activity = activity;
        // Created once with the tag "exam_exam"; getPagerController returns this same instance on
        // every call.
        pagerController = new ExamPagerController(activity, "exam_exam");
    }

    /**
     * 转换时间格式
     */
    public String changeTimeFormat(String timeType) {

        // A new TimeUtil is built on each call; the formatting is done entirely by switchExamTime.
        TimeUtil timeUtil = new TimeUtil();
        return timeUtil.switchExamTime(timeType);
    }

    /**
     * 请求考试详情
     */
    public void requesExamDetail(String examId) {
        // Nothing is returned here; the reply arrives later through detailHandler.
        RequestTask.task(RequestTask.getUrl("exam/examDetail"),
                RequestParams.get_Exam_Detail(examId), detailHandler);
    }

    /**
     * 考试详情Handler
     */
    private Handler detailHandler = new Handler(new Handler.Callback() {
        // The Handler is built during field initialization without a Looper argument, so it binds
        // to the Looper of the thread that constructs the controller, and every callback runs on
        // that thread.
        @Override
        public boolean handleMessage(Message msg) {
            // Code 1 is not handled here, so this request never shows the loading dialog and only
            // dismisses it. Codes 5, 7 and 8 close it without any message, and other codes are
            // ignored.
            switch (msg.what) {
                case 3: // 请求成功把返回结果返回到Activity中显示
                    activity.loadDialog.loadDialogDismiss();
                    // msg.obj must be the response String in this case; if parsing fails,
                    // parseDetailBean gives null, and that null is passed to the activity
                    // unchanged.
                    activity.detailExamSuccess(parseDetailBean((String) msg.obj));
                    break;
                case 5:
                case 7:
                case 8:
                    activity.loadDialog.loadDialogDismiss();
                    break;

            }
            // Returning true marks each message as consumed, so the Handler's own handleMessage is
            // not invoked.
            return true;
        }
    });


    /*************************************报名*****************************************/

    /**
     * 报名考试
     */
    public void requestApplyExam(String examId){
        // Sends the same id parameters as the start check (getExamIsCanStart), but to the apply
        // endpoint; applyExamHandler handles the outcome.
        RequestTask.task(RequestTask.getUrl("exam/apply"),
                RequestParams.getExamIsCanStart(examId), applyExamHandler);
    }


    private Handler applyExamHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Code 1 arrives when the request starts and shows the dialog; each later case
            // dismisses it before reacting.
            switch (msg.what) {
                case 1: // 开始请求
                    activity.loadDialog.loadDialogShow();
                    break;
                case 3: // 请求成功
                    activity.loadDialog.loadDialogDismiss();
                    // The activity gets only the "result" field as text, or "" if the body is not
                    // JSON or lacks that field.
                    activity.applyExamSuccess(parseResult((String) msg.obj));
                    break;
                case 4: // 请求异常
                    activity.loadDialog.loadDialogDismiss();
                    ToastUtils.show(activity, ResourceUtils
                            .getString(R.string.exam_detail_bottom_exam_apply_fail));
                    break;
                case 7: // 服务端返回错误信息
                    activity.loadDialog.loadDialogDismiss();
                    // For code 7, msg.obj is a BaseJson rather than a String, so the cast here
                    // must match that type.
                    ToastUtils.show(activity, ((BaseJson)msg.obj).getMsg());
                    break;
            }
            return true;
        }
    });


    /***********************************取消报名***************************************/
    /**
     * 取消报名考试
     */
    public void requestUnApplyExam(String examId){
        // Mirrors requestApplyExam against the cancel endpoint; only the handler and its failure
        // text differ.
        RequestTask.task(RequestTask.getUrl("exam/cancelApply"),
                RequestParams.getExamIsCanStart(examId), unApplyExamHandler);
    }

    private Handler unApplyExamHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 开始请求
                    activity.loadDialog.loadDialogShow();
                    break;
                case 3: // 请求成功
                    activity.loadDialog.loadDialogDismiss();
                    activity.unApplyExamSuccess(parseResult((String) msg.obj));
                    break;
                case 4: // 请求异常
                    activity.loadDialog.loadDialogDismiss();
                    ToastUtils.show(activity, ResourceUtils
                            .getString(R.string.exam_detail_bottom_exam_unapply_fail));
                    break;
                case 7: // 服务端返回错误信息
                    activity.loadDialog.loadDialogDismiss();
                    ToastUtils.show(activity, ((BaseJson)msg.obj).getMsg());
                    break;
            }
            return true;
        }
    });

    /**
     * Returns null instead of throwing when the text cannot be mapped to ExamDetailBean; the
     * exception is only printed.
     */
    public ExamDetailBean parseDetailBean(String result) {
        ExamDetailBean bean = null;
        try {
            bean = JsonUtils.parseToObjectBean(result, ExamDetailBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * 解析result
     *
     * @return result字段的值，解析失败时返回空串
     */
    public String parseResult(String jsonResult) {
        try {

            JSONObject json = new JSONObject(jsonResult);

            // getString throws when "result" is absent and turns a non-string value into text, so
            // {"result":1} gives "1"; a missing key or a malformed body ends in the catch.
            return json.getString("result");
        } catch (Exception e) {
            return "";
        }
    }


    /******
     * 考试开始判断
     */


    /**
     * 请求开始判断
     */
    public void requesStartExam(String examId) {
        // Asks whether this exam may begin; startExamHandler passes the parsed ExamIsBeginBean, or
        // null, to startExamSuccess.
        RequestTask.task(RequestTask.getUrl("exam/isBegin"),
                RequestParams.getExamIsCanStart(examId), startExamHandler);
    }

    private Handler startExamHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 开始请求
                    activity.loadDialog.loadDialogShow();
                    break;
                case 3: // 请求成功
                    activity.loadDialog.loadDialogDismiss();
                    activity.startExamSuccess(parseIsBeginBean((String) msg.obj));
                    break;
                case 4: // 请求异常
                    activity.loadDialog.loadDialogDismiss();
                    ToastUtils.show(activity, ResourceUtils
                            .getString(R.string.exam_detail_bottom_exam_start_fail));
                    break;
                case 7: // 服务端返回错误信息
                    activity.loadDialog.loadDialogDismiss();
                    ToastUtils.show(activity, ((BaseJson)msg.obj).getMsg());
                    break;
            }
            return true;
        }
    });

    /**
     * Same null-on-failure contract as parseDetailBean, so startExamSuccess may receive null.
     */
    public ExamIsBeginBean parseIsBeginBean(String result) {
        ExamIsBeginBean bean = null;
        try {
            bean = JsonUtils.parseToObjectBean(result, ExamIsBeginBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    //******************************模拟考试详情*************************************

    /**
     * 请求模拟考试详情
     */
    public void requestSimuExamDetail(String examId) {
        // Same parameters as requesExamDetail but the simulate endpoint; simuDetailHandler
        // discards the reply.
        RequestTask.task(RequestTask.getUrl("exam/simulate/examDetail"),
                RequestParams.get_Exam_Detail(examId), simuDetailHandler);
    }

    // 模拟考试详情的返回结果不做处理
    private Handler simuDetailHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Every code, success and errors alike, is swallowed, so this request changes nothing
            // on screen.
            return true;
        }
    });

    public ExamPagerController getPagerController() {
        return pagerController;
    }
}
