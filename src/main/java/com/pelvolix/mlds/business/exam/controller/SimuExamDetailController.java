/*
 * Runs the network calls for a simulated exam's detail, join and start steps, plus path exam
 * details, for any SimpleActivity passed in. Each request method sends an endpoint and exam id
 * parameters to RequestTask along with a Handler. That Handler switches on msg.what and uses
 * instanceof checks to decide whether an ExamDetailActivity, ExamPagerActivity or
 * SimuExamDetailActivity gets the result, because the screen is held only as a SimpleActivity. In
 * the join and start handlers, other screen types still get the dialog and the error toasts, but
 * no success data. The history request differs: its caller supplies the Handler.
 */
package com.pelvolix.mlds.business.exam.controller;

import android.os.Handler;
import android.os.Message;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.exam.bean.ExamIsBeginBean;
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
import com.pelvolix.mlds.business.exam.view.SimuExamDetailActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.model.exam.ExamPagerActivity;
import com.pelvolix.mlds.common.base.model.exam.ExamPagerController;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.TimeUtil;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import org.json.JSONObject;

/**
 * 描述：模拟考试详情页的业务控制类
 */

public class SimuExamDetailController implements SimpleActivity.SimpleControllerImpl {

    /**
     * Held only as SimpleActivity, so loadDialog is reachable directly, but every success callback
     * needs a cast to a concrete screen type.
     */
    private SimpleActivity activity;
    private ExamPagerController pagerController;

    public SimuExamDetailController(SimpleActivity activity) {
        this.activity = activity;
        // Created once with the tag "simu_exam"; getPagerController returns this instance on every
        // call.
        pagerController = new ExamPagerController(activity, "simu_exam");
    }

    /**
     * 转换时间格式
     */
    public String changeTimeFormat(String timeType) {

        TimeUtil timeUtil = new TimeUtil();
        return timeUtil.switchExamTime(timeType);
    }

    /**
     * 请求模拟考试的历史记录列表
     */
    public void requesSimuExamHistory(String simuExamId, Handler handler) {

        // Unlike the other requests, the reply goes to the caller's handler, so the caller must
        // handle every status code itself.
        RequestTask.task(RequestTask.getUrl("exam/simulate/examHistoryList"),
                RequestParams.get_Exam_Detail(simuExamId), handler);
    }

    /**
     * 请求模拟考试详情
     */
    public void requesExamDetail(String examId) {

        // Shares detailHandler with requestPathExamDetail, so both replies are parsed as
        // ExamDetailBean and routed the same way.
        RequestTask.task(RequestTask.getUrl("exam/simulate/examDetail"),
                RequestParams.get_Exam_Detail(examId), detailHandler);
    }


    /**
     * 请求课程路径考试详情
     */
    public void requestPathExamDetail(String examId) {
        // A path exam's info comes from another endpoint but is delivered exactly like a simulated
        // exam's detail.
        RequestTask.task(RequestTask.getUrl("path/getExamInfo"),
                RequestParams.get_Exam_Detail(examId), detailHandler);
    }

    /**
     * 考试详情Handler
     */
    private Handler detailHandler = new Handler(new Handler.Callback() {
        // Bound at construction to the constructing thread's Looper; code 1 is not handled, so
        // this handler never shows the dialog.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3: // 请求成功把返回结果返回到Activity中显示

                    // ExamDetailActivity gets the bean directly, while an ExamPagerActivity hands
                    // it to the result view of its exam view; for any other SimpleActivity the
                    // reply is dropped and the dialog is left as it is.
                    if (activity instanceof ExamDetailActivity) {

                        ((ExamDetailActivity) activity).loadDialog.loadDialogDismiss();

                        ((ExamDetailActivity) activity).detailExamSuccess(parseDetailBean((String) msg.obj));

                    } else if (activity instanceof ExamPagerActivity) {

                        ((ExamPagerActivity) activity).loadDialog.loadDialogDismiss();

                        ((ExamPagerActivity) activity).getExamView().getExamResultView().detailExamSuccess(parseDetailBean((String) msg.obj));
                    }
                    break;
                case 4:
                case 5:
                case 7:
                case 8:

                    // Same activity check as for success. Codes 4, 5, 7 and 8 close the dialog
                    // silently, and other codes are ignored.
                    if (activity instanceof ExamDetailActivity) {

                        ((ExamDetailActivity) activity).loadDialog.loadDialogDismiss();
                    } else if (activity instanceof ExamPagerActivity) {

                        ((ExamPagerActivity) activity).loadDialog.loadDialogDismiss();
                    }

                    break;

            }
            return true;
        }
    });

    /**********************************模拟考试参加*************************************/

    /**
     * 请求参加模拟考试
     */
    public void requesEnJOINExam(String examId) {

        // Uses the start-check parameters against the join endpoint; enjoyExamHandler interprets
        // the reply.
        RequestTask.task(RequestTask.getUrl("exam/simulate/join"),
                RequestParams.getExamIsCanStart(examId), enjoyExamHandler);
    }

    private Handler enjoyExamHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 开始请求
                    activity.loadDialog.loadDialogShow();
                    break;
                case 3: // 请求成功
                    activity.loadDialog.loadDialogDismiss();

                    // Only a result of exactly "1" counts as joined; "0", any other value and the
                    // "" that parseResult returns for a bad body all reach the failure toast. For
                    // example, {"result":"1"} updates the screen, while {"result":"0"} only
                    // toasts.
                    if (parseResult((String) msg.obj).equals("1")) {

                        // The two instanceof checks are separate, not else-if, so each matching
                        // screen type has its bean marked joined. A SimuExamDetailActivity also
                        // relabels its button with the start text, and an ExamDetailActivity
                        // redraws its simulate button from the bean's status.
                        if (activity instanceof SimuExamDetailActivity) {

                            ((SimuExamDetailActivity) activity).getDetailBean().setIs_joined("1");
                            ((SimuExamDetailActivity) activity).getExamBtn().setText(ResourceUtils
                                    .getString(R.string.exam_detail_bottom_exam_start));
                        }

                        if (activity instanceof ExamDetailActivity) {

                            ((ExamDetailActivity) activity).getDetailBean().setIs_joined("1");
                            // 已参加，按当前状态重新绘制模拟考试的按钮
                            ((ExamDetailActivity) activity).showSimulateStateBtn(((ExamDetailActivity) activity).getDetailBean().getStatus());
                        }
                    } else {
                        ToastUtils.show(activity, ResourceUtils
                                .getString(R.string.exam_detail_bottom_exam_simu_enjoy_fail));
                    }
                    break;
                case 4: // 请求异常
                    activity.loadDialog.loadDialogDismiss();
                    ToastUtils.show(activity, ResourceUtils
                            .getString(R.string.exam_detail_bottom_exam_simu_enjoy_fail));
                    break;
                case 7: // 服务端返回错误信息
                    activity.loadDialog.loadDialogDismiss();
                    // For code 7, msg.obj is a BaseJson, and its server message is shown as is.
                    ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
                    break;
            }
            return true;
        }
    });

    /**
     * Returns null on any parse failure, and detailHandler passes that null on without checking.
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

            // A missing "result" key throws and yields "", which enjoyExamHandler treats as a
            // failed join.
            return json.getString("result");

        } catch (Exception e) {

            return "";
        }
    }


    /****** 模拟考试开始 */


    /**
     * 请求开始模拟考试判断
     */
    public void requesStartExam(String examId) {

        // Queries the simulate start endpoint; startExamHandler picks which screen's start
        // callback gets the ExamIsBeginBean.
        RequestTask.task(RequestTask.getUrl("exam/simulate/isBegin"),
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

                    // SimuExamDetailActivity is tested first and gets startExamSuccess, while
                    // ExamDetailActivity gets its separate startSimuExamSuccess; any other screen
                    // only has its dialog dismissed.
                    if (activity instanceof SimuExamDetailActivity) {

                        ((SimuExamDetailActivity) activity).startExamSuccess(parseIsBeginBean((String) msg.obj));

                    } else if (activity instanceof ExamDetailActivity) {

                        ((ExamDetailActivity) activity).startSimuExamSuccess(parseIsBeginBean((String) msg.obj));
                    }
                    break;
                case 4: // 请求异常
                    activity.loadDialog.loadDialogDismiss();
                    ToastUtils.show(activity, ResourceUtils
                            .getString(R.string.exam_detail_bottom_exam_start_fail));
                    break;
                case 7: // 服务端返回错误信息
                    activity.loadDialog.loadDialogDismiss();
                    ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
                    break;
            }
            return true;
        }
    });

    /**
     * Same null-on-failure contract as parseDetailBean, so both start callbacks may receive null.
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
        // Same endpoint and parameters as requesExamDetail, but the reply goes to
        // simuDetailHandler and is never displayed.
        RequestTask.task(RequestTask.getUrl("exam/simulate/examDetail"),
                RequestParams.get_Exam_Detail(examId), simuDetailHandler);
    }

    // 模拟考试详情的返回结果不做处理
    private Handler simuDetailHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Returning true consumes each status code, so this request causes no dialog change or
            // toast.
            return true;
        }
    });


    public ExamPagerController getPagerController() {
        return pagerController;
    }
}
