/*
 * Runs an exam's server round-trips for a host screen: loading exam info, submitting answers,
 * fetching the marked result and querying score history. The constructor maps the exam_type string
 * to a set of endpoint paths and a numeric result type, which also serves as the request code when
 * ExamPagerActivity is started. Replies come back to Handler callbacks keyed on msg.what: 1 shows
 * the loading dialog, 3 parses the body, and 4, 7 or 8 hide the dialog and, in most handlers, show
 * a toast. Parsed exam data is stored in static ExamCarchData fields for the next screen to read,
 * so requesExamInfo or requestViewExamResult must finish before that screen opens. After a submit,
 * popups either request the result again or close the host with a result Intent carrying
 * examStatus and isRefreshData.
 */
package com.pelvolix.mlds.common.base.model.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.course.view.DetailExamInfoActivity;
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
import com.pelvolix.mlds.business.exam.view.SimuExamDetailActivity;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.path.view.PathDetailActivity;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamCarchData;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamInfoBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamMainInfoBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamRightAnswerBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamRightAnswerDtoBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamRightAnswerPagerBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamRightAnswerResult;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamTypeMapBean;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtil;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * One controller serves one host activity and one exam_type. Many branches cast activity to a
 * concrete screen class, so the host type decides which path runs.
 */
public class ExamPagerController implements SimpleActivity.SimpleControllerImpl {
    /**
     * Result type string from the submit reply, stored by onlyAnswerHintDialog and later passed to
     * finishExamActivity. It stays null until that dialog has run, and while it is empty
     * finishExamActivity returns without closing the host.
     */
    private String type;

    /**
     * Extra key for the status code that finishExamActivity and onlyAnswerHintDialog put into the
     * result Intent; "1", "0", "2" or "8", mapped from the reply type.
     */
    public static String examStatus = "examStatus";
    /**
     * Extra key under which the result Intent always carries true.
     */
    public static String isRefreshData = "isRefreshData";
    /**
     * Accepted exam_type values; the constructor compares against these to choose endpoints, and
     * the handlers compare against them to choose dialogs.
     */
    public static final String COURSE_EXAM = "course_exam";
    public static final String EXAM_EXAM = "exam_exam";
    public static final String PATH_EXAM = "path_exam";
    public static final String TRAIN_EXAM = "train_exam";
    public static final String SIMU_EXAM = "simu_exam";
    public static final int EXAM_EXAM_TAG = 1;
    public static final int COURSE_EXAM_TAG = 2;
    public static final int TRAIN_EXAM_TAG = 3;
    public static final int SIMU_EXAM_TAG = 4;
    public static final int PATH_EXAM_TAG = 5;
    public static final int NEW_COURSE_EXAM_TAG = 6;
    //已提交考试
    private static final String HAS_SUBMIT_EXAM = "8";
    /**
     * Set by requestViewExamResult; when a result arrives for request type 0, true closes the host
     * with the result, and false reloads the answers into the open pager.
     */
    private boolean isFinish = false;
    // 1，在线考试 2，课程考试 3，培训考试
    private int requestExamResultType;
    /**
     * Endpoint paths chosen once in the constructor; they stay null when exam_type matches none of
     * the known constants.
     */
    private String exam_type, exam_id, getExamInfo_url, submitExam_url,
            viewexamresult_url;
    /**
     * Passed as an extra argument to RequestTask.task; the result handler compares msg.arg1 with
     * it to decide whether to ask the pager for the new result layout.
     */
    public static final int SHOW_NEW_REST = 0x2C;
    // 用户身份
    private String identity = "0";
    /**
     * When true, a failed result fetch reopens the answer dialog with score "0".
     */
    private boolean isLoadAgainExamAnswer;

    /**
     * Parameters of the last submit, kept so the failure branches can pass them to submitFailLog.
     */
    private Map<String,Object> params;

    /**
     * Set to true as soon as a what==3 submit reply arrives, before the body's code is read, so
     * replies with code "2" also set it; nothing here sets it back to false.
     */
    private boolean isSuccessSubmitExam;

    /**
     * True once the user has chosen to see answers; the answer dialog's dismiss controller checks
     * it so the host is not closed while the result screen is loading.
     */
    private boolean afterExamShowAnswer;

    private BaseActivity activity;
    /**
     * Intent handed to setResult; onlyAnswerHintDialog and finishExamActivity each build a new
     * one.
     */
    private Intent resultData;

    /**
     * A null exam_type throws on equals. An unknown value leaves every URL null and
     * requestExamResultType at 0.
     */
    public ExamPagerController(BaseActivity activity, String exam_type) {
        this.activity = activity;
        this.exam_type = exam_type;

        // Course exams start on the course/ endpoints and switch to the map/ set when the host
        // shows that they come from a learning map.
        if (exam_type.equals(COURSE_EXAM)) {
            getExamInfo_url = "course/getExamInfo";
            submitExam_url = "course/submitExam";
            viewexamresult_url = "course/viewExamResult";
            requestExamResultType = 2;

            // From ExamDetailActivity, the map endpoints are used when its detail bean reports
            // course_in_map.
            if(activity instanceof ExamDetailActivity){
                ExamDetailBean bean = ((ExamDetailActivity)activity).getDetailBean();
                if(bean.isCourse_in_map()){
                    getExamInfo_url = "map/getExamInfo";
                    submitExam_url = "map/submitExam";
                    viewexamresult_url = "map/viewExamResult";

                    requestExamResultType = 2;
                }
            }

            // From ExamPagerActivity, any non-empty exam id selects the map endpoints;
            // requestSubmitExam then sends that id as exam_id.
            if(activity instanceof ExamPagerActivity){
                ExamPagerActivity examPagerActivity = (ExamPagerActivity)activity;

                if(!TextUtils.isEmpty(examPagerActivity.getExamId())){
                    getExamInfo_url = "map/getExamInfo";
                    submitExam_url = "map/submitExam";
                    viewexamresult_url = "map/viewExamResult";

                    requestExamResultType = 2;
                }
            }

        } else if (exam_type.equals(PATH_EXAM)) {
            getExamInfo_url = "path/getExamInfo";
            submitExam_url = "path/submitExam";
            viewexamresult_url = "path/viewExamResult";
            // Path exams use result type 5, which the result handler treats the same way as course
            // exams (type 2).
            requestExamResultType = 5;
        } else if (exam_type.equals(EXAM_EXAM)) {
            getExamInfo_url = "exam/getExamInfo";
            submitExam_url = "exam/submitExam";
            viewexamresult_url = "exam/viewExamResult";
            requestExamResultType = 1;
        } else if (exam_type.equals(TRAIN_EXAM)) {
            getExamInfo_url = "train/paper/getExamInfo";
            submitExam_url = "train/paper/submitExam";
            viewexamresult_url = "train/paper/viewExamResult";
            requestExamResultType = 3;
        } else if (exam_type.equals(SIMU_EXAM)) {
            getExamInfo_url = "exam/simulate/getExamInfo";
            submitExam_url = "exam/simulate/submitExam";
            viewexamresult_url = "exam/simulate/viewExamResult";
            // Type 4 marks simulated exams; later branches use it to hide the timer and to keep
            // the pager from reloading the answers.
            requestExamResultType = 4;
        }

    }

    /**
     * Dismisses the loading dialog on codes 3, 4 and 7, shows it on 1, and ignores any other code;
     * returning true marks every message as handled.
     */
    private Handler examInfoHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    activity.loadDialog.loadDialogDismiss();
                    praseExamInfo((String) msg.obj);
                    break;
                case 1:
                    activity.loadDialog.loadDialogShow();
                    break;
                case 4:
                    activity.loadDialog.loadDialogDismiss();
                    ToastUtils.show(
                            activity,
                            ResourceUtils
                                    .getString(R.string.exam_detail_bottom_exam_getinfo_fail));
                    break;
                // Code 7 carries a BaseJson instead of a String, so its msg text is shown
                // directly.
                case 7:
                    activity.loadDialog.loadDialogDismiss();
                    BaseJson bj = (BaseJson) msg.obj;
                    ToastUtils.show(activity, bj.getMsg());
                    break;
            }
            return true;
        }
    });

    /**
     * Stores exam_id and identity first, because praseExamInfo and the later dialogs read these
     * fields rather than values passed with the reply.
     */
    public void requesExamInfo(String examId, String identity) {
        this.exam_id = examId;
        this.identity = identity;
        RequestTask.task(RequestTask.getUrl(getExamInfo_url),
                RequestParams.getExamInfo(exam_type, examId, identity),
                examInfoHandler);
    }

    /**
     * Sends only sid and exam_id, without the exam_type and identity that
     * RequestParams.getExamInfo is given. The reply still goes through praseExamInfo.
     */
    public void requestExamInfoForMap(String examId, String identity) {
        this.exam_id = examId;
        this.identity = identity;
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("exam_id", examId);
        RequestTask.task(RequestTask.getUrl(getExamInfo_url),
                params,
                examInfoHandler);
    }

    /**
     * Parses the exam-info reply, stores it in ExamCarchData and then moves the host on. Any
     * exception, such as a missing paper or DTO, is only printed; the loading dialog was already
     * dismissed by the caller.
     */
    private void praseExamInfo(String result) {
        try {
            // Every `"id":` in the text is renamed, nested objects included, so the values fill
            // the beans' my_id fields.
            String mresult = result.replace("\"id\":", "\"my_id\":");
            ExamInfoBean bean = JsonUtils.parseToObjectBean(mresult,
                    ExamInfoBean.class);
            // For a train exam taken with a non-zero identity on a paper of type "1", only a hint
            // toast is shown and nothing is stored.
            if (exam_type.equals(TRAIN_EXAM) && !identity.equals("0")
                    && bean.getPaperType().equals("1")) {
                ToastUtils
                        .show(activity,
                                ResourceUtils
                                        .getString(R.string.exam_pager_no_allow_look_hint));
            } else if ("1".equals(bean.getCode())) {// 成功获取考试信息
                // A code of "1" is not enough; a non-empty errorMsg still ends in a toast instead
                // of opening the exam.
                if (StringUtils.isEmpty(bean.getErrorMsg())) {
                    int changeScreenSize = 0;

                    changeScreenSize = bean.getExamInfoDto()
                            .getChangeScreenSize();

                    // typeMap is taken from the question JSON string and renamed separately,
                    // because the rename at the top only touched the outer reply text.
                    String questionJson = bean.getPaper().getQuestionJson();
                    String typeMap = JsonUtils.getKeyResult(questionJson,
                            "typeMap");
                    typeMap = typeMap.replace("\"id\":", "\"my_id\":");
                    String paperId = bean.getPaperPoolId();
                    String examName = bean.getExamInfoDto().getName();
                    int examTime = bean.getExamInfoDto().getTestTime();
                    String viewResultStyle = bean.getExamInfoDto()
                            .getViewResultStyle();
                    int activiteTime = bean.getSurplusTime();
                    // Must run before the next screen starts, since ExamPagerActivity reads its
                    // data from the static ExamCarchData fields this fills.
                    setExamInfo(bean.getExamInfoDto().getMy_id(), paperId,
                            examName, examTime, viewResultStyle, typeMap,
                            activiteTime, changeScreenSize);
                    // Course-exam detail screens animate their own view in place. Every other host
                    // starts ExamPagerActivity, and they differ only in the extras and request
                    // code they pass.
                    if (activity instanceof ExamDetailActivity
                            && COURSE_EXAM.equals(exam_type)) {
                        ((ExamDetailActivity) activity).animView();
                    } else if (activity instanceof CourseDetailActivity
                            && COURSE_EXAM.equals(exam_type)) {
                        ((CourseDetailActivity) activity).getExamView()
                                .animView(true);
                    } else if (activity instanceof PathDetailActivity) {
                        // From a path detail screen the pager always gets request code 5 and
                        // exam_type PATH_EXAM, whatever this controller's exam_type is.
                        Intent intent = new Intent(activity,
                                ExamPagerActivity.class);
                        intent.putExtra("show_style", "show_exam");
                        intent.putExtra("exam_type", PATH_EXAM);
                        ActivityUtils.startActivityForResult(activity, intent,
                                5);
                    } else if (activity instanceof DetailExamInfoActivity) {
                        Intent intent = new Intent(activity,
                                ExamPagerActivity.class);
                        intent.putExtra("show_style", "show_exam");
                        intent.putExtra("exam_type", exam_type);
                        // Simulated exams (result type 4) have no time limit, so the pager is told
                        // to hide the timer.
                        if (requestExamResultType == 4) {// 没有时间限制
                            intent.putExtra("show_time", false);
                        } else {
                            intent.putExtra("show_time", true);
                        }

                        DetailExamInfoActivity mExamInfoActivity = (DetailExamInfoActivity) activity;

                        // A detail bean whose flag is "path" (any case) uses the mapped result
                        // type as request code; any other flag uses 2.
                        if ("path".equalsIgnoreCase(mExamInfoActivity
                                .getDetailBean().getFlag())) {
                            ActivityUtils.startActivityForResult(activity,
                                    intent, requestExamResultType);
                        }else{
                            ActivityUtils.startActivityForResult(activity,
                                    intent, 2);
                        }
                    } else {
                        Intent intent = new Intent(activity,
                                ExamPagerActivity.class);
                        intent.putExtra("show_style", "show_exam");
                        intent.putExtra("exam_type", exam_type);
                        if (requestExamResultType == 4) {// 没有时间限制
                            intent.putExtra("show_time", false);
                        } else {
                            intent.putExtra("show_time", true);
                        }
                        // Only this generic branch forwards identity to the pager.
                        intent.putExtra("identity_type", identity);
                        ActivityUtils.startActivityForResult(activity, intent,
                                requestExamResultType);
                    }
                } else {
                    ToastUtils.show(activity, bean.getErrorMsg());
                }
            } else {
                ToastUtils.show(activity, bean.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 存储考试信息
     */
    private void setExamInfo(String examId, String paperId, String examName,
                             int examTime, String showResultStyle, String type, int activiteTime) {
        ExamMainInfoBean bean = new ExamMainInfoBean();
        bean.setExam_id(examId);
        bean.setPaper_id(paperId);
        bean.setExam_name(examName);
        bean.setExam_time(examTime);
        bean.setShowResultStyle(showResultStyle);
        bean.setSurplusTime(activiteTime);
        ExamCarchData.mainInfoBean = bean;

        String single = JsonUtils.getKeyResult(type, "1");
        String multi = JsonUtils.getKeyResult(type, "2");
        String judge = JsonUtils.getKeyResult(type, "3");
        String question = JsonUtils.getKeyResult(type, "5");
        if (!StringUtils.isEmpty(single)) {
            ExamCarchData.singleBean = JsonUtils.parseToObjectBean(single,
                    ExamTypeMapBean.class);
        }
        if (!StringUtils.isEmpty(multi)) {
            ExamCarchData.multiBean = JsonUtils.parseToObjectBean(multi,
                    ExamTypeMapBean.class);
        }
        if (!StringUtils.isEmpty(judge)) {
            ExamCarchData.judgeBean = JsonUtils.parseToObjectBean(judge,
                    ExamTypeMapBean.class);
        }
        if (!StringUtils.isEmpty(question)) {
            ExamCarchData.questionBean = JsonUtils.parseToObjectBean(question,
                    ExamTypeMapBean.class);
        }
    }

    /**
     * The base overload has to run first because it creates the mainInfoBean that changeScreenSize
     * is then written to.
     */
    private void setExamInfo(String examId, String paperId, String examName,
                             int examTime, String showResultStyle, String type,
                             int activiteTime, int changeScreenSize) {
        setExamInfo(examId, paperId, examName, examTime, showResultStyle, type,
                activiteTime);
        ExamCarchData.mainInfoBean.setChangeScreenSize(changeScreenSize);
    }

    /**
     * Builds the submit parameters and keeps them in the params field for failure logging. From
     * ExamPagerActivity it adds course_id and, when a map exam id exists, puts that id in exam_id
     * in place of the argument. Exceptions are printed and no request is sent.
     */
    public void requestSubmitExam(String paperId, String examId,Object obj) {
        try {
            params = RequestParams.getSubExam(paperId, examId, obj);

            if(activity instanceof ExamPagerActivity){
                ExamPagerActivity examPagerActivity = (ExamPagerActivity)activity;
                params.put("course_id",examPagerActivity.getCourseId());
                String map_exam_id = examPagerActivity.getExamId();
                if(!TextUtils.isEmpty(map_exam_id)){
                    params.put("exam_id",map_exam_id);
                }
            }

            // The t timestamp query makes each submit URL different.
            RequestTask.task(RequestTask.getUrl(submitExam_url + "?t=" + System.currentTimeMillis()), params, subMitExamHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isSuccessSubmitExam() {
        return isSuccessSubmitExam;
    }

    private Handler subMitExamHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // A what==3 reply is a completed HTTP call; the body's code then decides between a
                // plain finish, an already-submitted notice and the result dialogs.
                case 3:
                    isSuccessSubmitExam = true;
                    activity.loadDialog.loadDialogDismiss();
                    String code = "code";
                    String code_result = JsonUtils.getKeyResult(
                            (String) msg.obj, code);
                    // The pager's handler is cleared before any dialog appears.
                    if (activity instanceof ExamPagerActivity) {
                        ((ExamPagerActivity) activity).clearHandler();
                    }
                    // Code "0" shows the server message and finishes with the type field, which is
                    // set only by onlyAnswerHintDialog; while it is empty the host stays open.
                    if (code_result.equals("0")) {
                        ToastUtils.show(activity,
                                JsonUtils.getKeyResult((String) msg.obj, "msg"));
                        finishExamActivity(type, null);
                    } else if (code_result.equals("2")) {
                        String type = HAS_SUBMIT_EXAM;
                        String hintMsg = "考试已经提交了！";
                        try {
                            type = JsonUtils.getKeyResult((String) msg.obj,
                                    "type");
                            hintMsg = JsonUtils.getKeyResult((String) msg.obj,
                                    "msg");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (StringUtils.isEmpty(type)) {
                            type = HAS_SUBMIT_EXAM;
                        }
                        if (StringUtils.isEmpty(hintMsg)) {
                            hintMsg = "考试已经提交了！";
                        }
                        hasSubmitExamHintDialog(hintMsg, type);
                    } else {
                        String type = JsonUtils.getKeyResult((String) msg.obj,
                                "type");
                        String objectScore = JsonUtils.getKeyResult(
                                (String) msg.obj, "objectScore");

                        //标记已提交并清除本地缓存的答案
                        if(activity instanceof ExamPagerActivity){
                            ((ExamPagerActivity)activity).setHasSubMit(true);
                            if(((ExamPagerActivity)activity).getCarchMyAnswerBean() != null){
                                ((ExamPagerActivity)activity).getCarchMyAnswerBean().delete();
                            }
                        }

                        // Checks run in order. Type "9" on an online exam shows the waiting hint
                        // with the score. Next, a showResultStyle of "1" shows the score only.
                        // Otherwise the answer dialog opens with an id that depends on the exam
                        // type.
                        if (type.equals("9")
                                && exam_type.equals(EXAM_EXAM)) {
                            onlyScoreHintDialog(
                                    R.string.course_detail_exam_answer_detail_item_wait_hint,
                                    objectScore,type);
                        } else if (ExamView.showResultStyle
                                .equals("1")) {
                            onlyScoreHintDialog(
                                    R.string.exam_pager_result_exam_only_score_hint,
                                    objectScore,type);

                        } else if (exam_type.equals(EXAM_EXAM)) {
                            // Online and train exams look up the result by the exam id in the
                            // pager's main info, and these branches cast activity without checking
                            // its type.
                            onlyAnswerHintDialog(((ExamPagerActivity) activity)
                                    .getMainInfoBean().getExam_id(), type,
                                    objectScore);
                        } else if (exam_type.equals(COURSE_EXAM)
                                || exam_type.equals(PATH_EXAM)) {
                            // Course and path exams need the resultId from the reply; when it is
                            // empty, only a generic error toast is shown and the pager stays open.
                            String resultId = null;

                            try {
                                resultId = JsonUtils.getKeyResult((String) msg.obj, "resultId");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if(StringUtils.isEmpty(resultId)){
                                ToastUtils.show(activity, ResourceUtils.getString(R.string.common_request_exception));
                            }else{
                                onlyAnswerHintDialog(resultId, type,
                                        objectScore);

                            }
                        } else if (exam_type.equals(TRAIN_EXAM)) {
                            onlyAnswerHintDialog(((ExamPagerActivity) activity)
                                    .getMainInfoBean().getExam_id(), type,
                                    objectScore);
                        } else if (exam_type.equals(SIMU_EXAM)) {
                            String resultId = null;
                            try {
                                resultId = JsonUtils.getKeyResult((String) msg.obj, "resultId");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Simulated exams always pass type "6", so the dialog shows the score
                            // text and maps to status "1".
                            onlyAnswerHintDialog(resultId, "6",
                                    objectScore);
                        }
                    }
                    break;
                case 1:
                    activity.loadDialog.loadDialogShow();
                    break;
                // Timeouts (4) and request failures (8) are handled alike: a toast, the pager's
                // failed-submit state, and a log upload with the stored params.
                case 4:
                case 8:
                    activity.loadDialog.loadDialogDismiss();
                    ToastUtils.show(
                            activity,
                            ResourceUtils
                                    .getString(R.string.exam_detail_bottom_exam_submit_fail));
                    if (activity instanceof ExamPagerActivity) {
                        ((ExamPagerActivity) activity).getExamView()
                                .getExamTopView().showFailSubMitExam();
                        // The URL is rebuilt with a fresh timestamp, so the logged t does not
                        // match the one that was sent.
                        String url = submitExam_url + "?t=" + System.currentTimeMillis();
                        submitFailLog("timeout or request failure", url, params);
                    }
                    break;
                // Code 7 logs the server's own message as the failure reason.
                case 7:
                    activity.loadDialog.loadDialogDismiss();
                    BaseJson bj = (BaseJson) msg.obj;

                    String errorMsg = bj.getMsg();

                    ToastUtils.show(activity, errorMsg);
                    if (activity instanceof ExamPagerActivity) {
                        ((ExamPagerActivity) activity).getExamView()
                                .getExamTopView().showFailSubMitExam();
                        String url = submitExam_url + "?t=" + System.currentTimeMillis();
                        submitFailLog(errorMsg, url, params);
                    }
                    break;
            }
            return true;
        }
    });

    /**
     * 提交失败的日志
     */
    public void submitFailLog(String reason, String url, Map<String, Object> requestParams) {
        String uploadUrl = RequestTask.getHttpEnvUrl("crc-common-service/upload/msg");

        StringBuffer parameterlog = new StringBuffer();
        for (String key : requestParams.keySet()) {
            parameterlog.append(key + ":" + requestParams.get(key) + ",");
        }
        RequestTask request = new RequestTask(
                activity)
                .setUrl(uploadUrl, true)
                .setParams("client", "android")
                .setParams("user_id", ZXYApplication.getUserId_2())
                .setParams("msg",
                        "reason" + ":" + reason + ", url:" + url
                                + ", requestParams:{" + parameterlog + "}")
                .setParams("module", "exam");

        request.post();

        if (activity instanceof ExamPagerActivity) {
            ((ExamPagerActivity) activity).workHandler.sendEmptyMessage(ExamPagerActivity.SUBMIT_EXAM_WHAT);
        }

    }

    public Intent getResultData() {
        return resultData;
    }

    /**
     * 只显示答案
     *
     * @param score
     */
    private void onlyAnswerHintDialog(String exam_id, String type, String score) {
        this.exam_id = exam_id;
        this.type = type;
        final CenterPopupWindow popupWindow = new CenterPopupWindow(
                activity, R.layout.new_exam_tips_layout, true);

        popupWindow.showPopup(popupWindow.getContentView());
        popupWindow.getTitle().setText(
                ResourceUtils.getString(R.string.common_center_popup_title_txt));
        if (type.equals("6")) {
            if(exam_type.equals(SIMU_EXAM)){
                popupWindow
                        .getContent()
                        .setText(
                                ResourceUtils
                                        .getString(
                                                R.string.exam_pager_exam_submit_only_show_score_hint)
                                        .replace("%s", score));
            }else {
                popupWindow
                        .getContent()
                        .setText(
                                ResourceUtils
                                        .getString(R.string.exam_pager_exam_submit_pass_hint));
            }

        } else {
            popupWindow
                    .getContent()
                    .setText(
                            ResourceUtils
                                    .getString(R.string.exam_pager_exam_submit_nopass_hint));
        }
        popupWindow.getLeftBtn().setText(
                ResourceUtils.getString(R.string.cancel));
        popupWindow.getRightBtn().setText(
                ResourceUtils.getString(R.string.confirm));
        resultData = new Intent();
        // Status mapping: "6" gives "1", "8" gives "0", "9" gives "2", and any other type keeps
        // "8". So a passed exam (type "6") returns examStatus "1".
        String ischangdata = "8";
        if (type.equals("6")) {
            ischangdata = "1";
        } else if (type.equals("8")) {
            ischangdata = "0";
        } else if (type.equals("9")) {
            ischangdata = "2";
        }
        resultData.putExtra(examStatus, ischangdata);
        resultData.putExtra(isRefreshData, true);
        // Cancel on a passed exam fetches the result with request type 0 and finish set, so the
        // host closes with the score details. Any other type closes at once with resultData.
        popupWindow.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type.equals("6")) {
                    afterExamShowAnswer = true;
                    requestViewExamResult(exam_id, 0, true, true);

                } else {
                    afterExamShowAnswer = false;
                    activity.setResult(Activity.RESULT_OK, resultData);
                    ActivityUtils.finishActivity(activity);

                }
                popupWindow.setClick(true);
                popupWindow.dismiss();
            }
        });
        // Confirm loads the answers into the current pager with request type 0. Simulated exams
        // pass 4 and no reload, which starts a new pager and finishes this one.
        popupWindow.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.setClick(true);
                afterExamShowAnswer = true;
                popupWindow.dismiss();
                int requestExamResultTypeNew = 0;
                if (requestExamResultType == 4) {
                    requestExamResultTypeNew = requestExamResultType;
                    requestViewExamResult(exam_id, requestExamResultTypeNew, false, false, SHOW_NEW_REST);
                } else {
                    requestViewExamResult(exam_id, requestExamResultTypeNew, true, false, SHOW_NEW_REST);
                }
            }
        });

        // The popup is shown and dismissed at once, and the same request as the confirm button is
        // sent without waiting for a click. The dismiss controller is attached only afterwards, so
        // this dismissal does not reach it.
        popupWindow.showPopup(popupWindow.getContentView());
        popupWindow.dismiss();
        int requestExamResultTypeNew = 0;
        if (requestExamResultType == 4) {
            requestExamResultTypeNew = requestExamResultType;
            requestViewExamResult(exam_id, requestExamResultTypeNew, false, false, SHOW_NEW_REST);
        } else {
            requestViewExamResult(exam_id, requestExamResultTypeNew, true, false, SHOW_NEW_REST);
        }

        // A dismissal after a click, or of a dialog for a type other than "6", closes the host
        // unless answers are being shown. A dismissal without a click on a passed exam fetches the
        // result and finishes.
        popupWindow.setDismissControll(new CenterPopupWindow.DismissControll() {
            @Override
            public void controllHandler() {
                if(popupWindow.isClick() || !type.equals("6")){
                    if(!afterExamShowAnswer){
                        finishExamActivity(type,null);
                    }
                }else{
                    requestViewExamResult(exam_id, 0, true, true);
                }
            }
        });

    }

    /**
     * Has only a confirm button; it dismisses and then finishes with the given type, so the
     * default "8" returns examStatus "0".
     */
    private void hasSubmitExamHintDialog(String content, final String type) {
        final CenterPopupWindow popupWindow = new CenterPopupWindow(
                activity, true, true);

        popupWindow.showPopup(popupWindow.getContentView());
        popupWindow.getTitle().setText(
                ResourceUtils.getString(R.string.common_center_popup_title_txt));
        popupWindow.getContent().setText(content);
        popupWindow.getRightBtn().setText(
                ResourceUtils.getString(R.string.confirm));

        popupWindow.getRightBtn().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();

                        finishExamActivity(type, null);
                    }
                });
    }

    /**
     * 只显示分数
     *
     * @param resId
     * @param score
     */
    private void onlyScoreHintDialog(int resId, String score, final String type) {
        final CenterPopupWindow popupWindow = new CenterPopupWindow(
                activity, R.layout.new_exam_tips_layout, true);
        popupWindow.showPopup(popupWindow.getContentView());
        popupWindow.getContent().setText(
                ResourceUtils.getString(resId).replace("%s", score));
        popupWindow.getRightBtn().setText(
                ResourceUtils.getString(R.string.confirm));
        popupWindow.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        if ("9".equals(type)) {
            popupWindow.getLeftBtn().setVisibility(View.GONE);
            popupWindow.getLine().setVisibility(View.GONE);
        }
        popupWindow.setDismissControll(new CenterPopupWindow.DismissControll() {
            @Override
            public void controllHandler() {
                finishExamActivity(type, null);
            }
        });
    }

    /**
     * An empty type returns early, so no result is set and the host stays open. Otherwise it
     * builds a new resultData with isRefreshData true and the same status mapping as the answer
     * dialog. When a result bean is given it also adds the points title, integralDetailId and
     * integral, then sets RESULT_OK and closes the host.
     */
    private void finishExamActivity(String type, ExamRightAnswerBean examRightAnswerBean) {
        if(TextUtils.isEmpty(type)){
            return;
        }

        resultData = new Intent();
        resultData.putExtra(isRefreshData, true);
        String ischangdata = "8";
        if (type.equals("6")) {
            ischangdata = "1";
        } else if (type.equals("8")) {
            ischangdata = "0";
        } else if (type.equals("9")) {
            ischangdata = "2";
        }

        resultData.putExtra(examStatus, ischangdata);

        //积分信息
        if(null != examRightAnswerBean ){

            resultData.putExtra("title", examRightAnswerBean.getTitle());
            resultData.putExtra("integralDetailId", examRightAnswerBean.getIntegralDetailId());
            resultData.putExtra("integral", examRightAnswerBean.getIntegral());

        }
        activity.setResult(Activity.RESULT_OK, resultData);

        ActivityUtils.finishActivity(activity);
    }

    /**
     * Uses the exam_id stored by an earlier request. Type 0 with reload and finish set means a
     * successful reply closes the pager through finishExamActivity.
     */
    public void requestViewExamResult() {
        afterExamShowAnswer = true;
        requestViewExamResult(exam_id, 0, true, true);
    }

    /**
     * 查看考试结果
     *
     * @param exam_id
     * @param requestExamResultType 1在线考试 2课程考试 3培训考试
     * @param isLoadAgainExamAnswer
     */
    public void requestViewExamResult(String exam_id,
                                      int requestExamResultType, boolean isLoadAgainExamAnswer,
                                      boolean isFinish, Integer... params) {
        this.exam_id = exam_id;
        this.requestExamResultType = requestExamResultType;
        this.isLoadAgainExamAnswer = isLoadAgainExamAnswer;
        this.isFinish = isFinish;
        RequestTask.task(RequestTask.getUrl(viewexamresult_url),
                RequestParams.getResultExamInfo(exam_type, exam_id),
                viewExamResultHandler,params);
    }

    /**
     * 查看考试结果
     *
     * @param exam_id
     * @param requestExamResultType 1在线考试 2课程考试 3培训考试
     */
    public void requestViewExamResult(String exam_id,
                                      int requestExamResultType, boolean isLoadAgainExamAnswer) {
        // Same as the main overload with isFinish false, so a type-0 reply reloads the answers
        // into the pager instead of closing it.
        requestViewExamResult(exam_id, requestExamResultType,
                isLoadAgainExamAnswer, false);
    }

    /**
     * The what==3 branch parses the result and then branches on the stored requestExamResultType:
     * 0 updates the open pager, 1 to 5 store the data and open ExamPagerActivity in answer mode.
     */
    private Handler viewExamResultHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    try {
                        activity.loadDialog
                                .loadDialogDismiss();
                        ExamRightAnswerBean bean;
                        // Renames id keys to my_id as praseExamInfo does, before parsing into the
                        // bean.
                        String result = ((String) msg.obj).replace("\"id\":", "\"my_id\":");

                        bean = JsonUtils.parseToObjectBean(result,
                                ExamRightAnswerBean.class);

                        Log.d("devuser","json="+bean.getExamScoreAnalysisDtoJson());

                        // The score analysis, paper and result beans go into ExamCarchData before
                        // isShowAnswer is checked, so they are replaced even when viewing is
                        // refused.
                        ExamCarchData.dtoBean = JsonUtils.parseToObjectBean(
                                bean.getExamScoreAnalysisDtoJson(),
                                ExamRightAnswerDtoBean.class);
                        ExamCarchData.pagerBean = JsonUtils.parseToObjectBean(
                                bean.getPaperJson(),
                                ExamRightAnswerPagerBean.class);

                        Log.d("devuser","getPaperJson="+bean.getPaperJson());

                        String questionJson = ExamCarchData.pagerBean.getQuestionJson();
                        String typeMapJson = JsonUtils.getKeyResult(questionJson, "typeMap");
                        String typeMap = typeMapJson.replace("\"id\":", "\"my_id\":");

                        Log.d("devuser","resultBean="+bean.getResultJson());

                        ExamCarchData.resultBean = JsonUtils.parseToObjectBean(
                                bean.getResultJson(), ExamRightAnswerResult.class);

                        // An empty or "0" isShowAnswer only gets a toast and returns; nothing is
                        // opened or finished.
                        if(TextUtils.isEmpty(bean.getIsShowAnswer()) || "0".equals(bean.getIsShowAnswer())){
                            Toast.makeText(ZXYApplication.mContext, "考试期限内不能查看", Toast.LENGTH_SHORT).show();
                            return true;
                        }

                        //使用考试详情页的结果显示方式
                        if(activity instanceof ExamDetailActivity){
                            bean.setView_result_style(((ExamDetailActivity)activity).getDetailBean().getView_result_style());
                        }

                        // Type 0 assumes the host is ExamPagerActivity. With isFinish set it
                        // closes with the points data; otherwise it refreshes the main info and
                        // the type map in place, switches the pager to answer mode and calls
                        // initEvent to rebuild the view.
                        if (requestExamResultType == 0) {
                            if (isFinish) {
                                finishExamActivity(type, bean);
                            } else {
                                // 重新加载考试答案时仅仅保存考试信息，不需要跳转
                                setExamInfo(
                                        ((ExamPagerActivity) activity)
                                                .getMainInfoBean().getExam_id(),
                                        "",
                                        ((ExamPagerActivity) activity)
                                                .getMainInfoBean().getExam_name(),
                                        0,
                                        ((ExamPagerActivity) activity)
                                                .getMainInfoBean().getShowResultStyle(),
                                        typeMap, 0);
                                ExamPagerActivity.isShowRightAnswer = "show_answer";
                                if(msg.arg1 == SHOW_NEW_REST){
                                    ((ExamPagerActivity)activity).getIntent().putExtra("SHOW_NEW_REST", true);
                                }

                                ((ExamPagerActivity) activity)
                                        .isIntegralDetail(bean);

                                ((ExamPagerActivity)activity).initEvent();

                            }
                        } else if (requestExamResultType == 1) {
                            // Online exams (type 1) take the id, name and style from
                            // ExamDetailActivity's detail bean, and a style of "1" also asks for
                            // the new result layout.
                            setExamInfo(
                                    ((ExamDetailActivity) activity).getDetailBean()
                                            .getMy_id(),
                                    "",
                                    ((ExamDetailActivity) activity).getDetailBean()
                                            .getName(),
                                    0,
                                    ((ExamDetailActivity) activity).getDetailBean()
                                            .getView_result_style(),

                                    typeMap, 0);

                            activity.loadDialog.loadDialogDismiss();

                            Intent intent = new Intent(activity,
                                    ExamPagerActivity.class);
                            intent.putExtra("show_style", "show_answer");
                            intent.putExtra("exam_type", exam_type);
                            intent.putExtra("VIEW_RESULT_STYLE", bean.getView_result_style());
                            intent.putExtra("IS_SHOW_ANSWER", bean.getIsShowAnswer());

                            if(msg.arg1 == SHOW_NEW_REST || "1".equals(bean.getView_result_style())){
                                intent.putExtra("SHOW_NEW_REST", true);
                            }
                            ActivityUtils.startActivityForResult(activity, intent,
                                    requestExamResultType);
                        } else if (requestExamResultType == 2
                                || requestExamResultType == 5) {
                            // Course and path exams take their info from whichever detail screen
                            // is the host; with neither host, mainInfoBean keeps its earlier
                            // value.
                            if (activity instanceof DetailExamInfoActivity) {
                                setExamInfo(
                                        ((DetailExamInfoActivity) activity)
                                                .getDetailBean().getMy_id(),
                                        "",
                                        ((DetailExamInfoActivity) activity)
                                                .getDetailBean().getName(),
                                        0,
                                        ((DetailExamInfoActivity) activity)
                                                .getDetailBean()
                                                .getView_result_style(),
                                        typeMap, 0);
                            } else if (activity instanceof ExamDetailActivity) {
                                setExamInfo(
                                        ((ExamDetailActivity) activity)
                                                .getDetailBean().getMy_id(),
                                        "",
                                        ((ExamDetailActivity) activity)
                                                .getDetailBean().getName(),
                                        0,
                                        ((ExamDetailActivity) activity)
                                                .getDetailBean()
                                                .getView_result_style(),
                                        typeMap, 0);
                            }

                            activity.loadDialog.loadDialogDismiss();
                            Intent intent = new Intent(activity, ExamPagerActivity.class);
                            intent.putExtra("show_style", "show_answer");

                            // A course exam with no result style defaults to "3"; a path exam is
                            // sent on unchanged.
                            if(TextUtils.isEmpty(bean.getView_result_style()) && COURSE_EXAM.equals(exam_type)){
                                bean.setView_result_style("3");
                            }
                            intent.putExtra("VIEW_RESULT_STYLE", bean.getView_result_style());
                            intent.putExtra("IS_SHOW_ANSWER", bean.getIsShowAnswer());

                            intent.putExtra("exam_type", exam_type);
                            ActivityUtils.startActivityForResult(activity, intent,
                                    requestExamResultType);
                        } else if (requestExamResultType == 3) {
                            // Train exams get a fixed name, style "3" and the exam_id passed to
                            // the request.
                            setExamInfo(exam_id, "", "培训考试", 0, "3", typeMap, 0);
                            activity.loadDialog.loadDialogDismiss();
                            Intent intent = new Intent(activity, ExamPagerActivity.class);
                            intent.putExtra("show_style", "show_answer");
                            intent.putExtra("exam_type", exam_type);

                            intent.putExtra("VIEW_RESULT_STYLE", bean.getView_result_style());
                            intent.putExtra("IS_SHOW_ANSWER", bean.getIsShowAnswer());

                            ActivityUtils.startActivityForResult(activity, intent,
                                    requestExamResultType);
                        } else if (requestExamResultType == 4) {
                            // Simulated exams take their id and name from the simulated or regular
                            // detail screen and default an empty style to "3".
                            String examName, examId;

                            if (activity instanceof SimuExamDetailActivity) {
                                examId = ((SimuExamDetailActivity) activity)
                                        .getDetailBean().getMy_id();
                                examName = ((SimuExamDetailActivity) activity)
                                        .getDetailBean().getName();
                                setExamInfo(examId, "", examName, 0, "3", typeMap, 0);

                            } else if (activity instanceof ExamDetailActivity) {
                                examId = ((ExamDetailActivity) activity)
                                        .getDetailBean().getMy_id();
                                examName = ((ExamDetailActivity) activity)
                                        .getDetailBean().getName();
                                setExamInfo(examId, "", examName, 0, "3", typeMap, 0);
                            }

                            activity.loadDialog
                                    .loadDialogDismiss();
                            Intent intent = new Intent(activity,
                                    ExamPagerActivity.class);
                            intent.putExtra("show_style", "show_answer");
                            intent.putExtra("exam_type", exam_type);
                            if(TextUtils.isEmpty(bean.getView_result_style())){
                                bean.setView_result_style("3");
                            }

                            intent.putExtra("VIEW_RESULT_STYLE", bean.getView_result_style());
                            intent.putExtra("IS_SHOW_ANSWER", bean.getIsShowAnswer());

                            if(msg.arg1 == SHOW_NEW_REST){
                                intent.putExtra("SHOW_NEW_REST", true);
                            }
                            ActivityUtils.startActivityForResult(activity, intent,
                                    requestExamResultType);

                            // When the request came from ExamPagerActivity, the old pager finishes
                            // after the new one starts.
                            if(activity instanceof  ExamPagerActivity){
                                activity.finish();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    activity.loadDialog.loadDialogDismiss();
                    break;
                case 1:
                    activity.loadDialog.loadDialogShow();
                    break;
                case 4:
                    activity.loadDialog.loadDialogDismiss();
                    ToastUtils.show(
                            activity,
                            ResourceUtils
                                    .getString(R.string.exam_detail_bottom_exam_getexamright_fail));
                    // When a reload was requested, a failed fetch reopens the answer dialog with
                    // score "0", and that dialog sends another result request at once.
                    if (isLoadAgainExamAnswer) {
                        onlyAnswerHintDialog(exam_id, type, "0");
                    }
                    break;
                case 7:
                    activity.loadDialog.loadDialogDismiss();
                    BaseJson bj = (BaseJson) msg.obj;
                    ToastUtils.show(activity, bj.getMsg());
                    if (isLoadAgainExamAnswer) {
                        onlyAnswerHintDialog(exam_id, type, "0");
                    }
                    break;
            }
            return true;
        }
    });

    /**
     * 课程考试历史查询
     *
     * @param courseId
     * @param handler
     */
    public void requestExamHistoryScore(String courseId, Handler handler, Integer... params) {
        Map<String,Object> map = RequestParams.getCourseExamHistoryScore(courseId);
        String url = "course/examHistoryScore";
        
        if(activity instanceof ExamPagerActivity){
        	ExamPagerActivity examPagerActivity = (ExamPagerActivity)activity;

            String map_exam_id = examPagerActivity.getExamId();
            if(!TextUtils.isEmpty(map_exam_id)){
            	url = "map/examHistoryScore";
            	map.put("exam_id",map_exam_id);
            }else{
            	url = "course/examHistoryScore";
            }
        }
       
        RequestTask.task(RequestTask.getUrl(url), map, handler, params);
    }

    /**
     * 查询路径考试记录
     * @param pathId
     * @param handler
     */
    public void requestStatusExamHistoryScore(String pathId,Handler handler){
        RequestTask.task(RequestTask.getUrl("path/stageExamScore"),RequestParams.getPathExamHistoryScore(pathId),handler);
    }

    /**
     * 转换考试时间的显示格式
     *
     * @param time
     * @return
     */
    public String changeTimeFormat(String time) {
        // Each call builds a new TimeUtil and returns its switchExamTime text.
        return new TimeUtil().switchExamTime(time);
    }

    public String getExam_type() {
        return exam_type;
    }

    public String getType() {
        return type;
    }

    /**
     * Passes examId as the courseId argument of the history query and sends the reply to
     * examHistoryScoreHandler.
     */
    public void requesExamDetail(String examId) {
        requestExamHistoryScore(examId, examHistoryScoreHandler);

    }

    public void requesFormalExamDetail(String examId) {
        RequestTask.task(RequestTask.getUrl("exam/examDetail"),
                RequestParams.get_Exam_Detail(examId), examHistoryScoreHandler);
    }

    /**
     * On code 3 it hands the parsed ExamDetailBean, which may be null, to the detail screen or to
     * the pager's result view. Codes 4 and 7 only dismiss the loading dialog, with no toast.
     */
    private Handler examHistoryScoreHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    activity.loadDialog.loadDialogShow();
                    break;
                case 3:
                    if (activity instanceof ExamDetailActivity) {
                        ((ExamDetailActivity) activity)
                                .detailExamSuccess(parseDetailBean((String) msg.obj));
                    } else if (activity instanceof ExamPagerActivity) {
                        ((ExamPagerActivity) activity).getExamView()
                                .getExamResultView()
                                .detailExamSuccess(parseDetailBean((String) msg.obj));
                    }

                    activity.loadDialog.loadDialogDismiss();
                    break;
                case 4:
                    activity.loadDialog.loadDialogDismiss();
                    break;
                case 7:
                    activity.loadDialog.loadDialogDismiss();
                    break;
            }
            return true;

        }
    });

    /**
     * Returns null when parsing throws, so callers get null rather than an exception.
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
}
