/*
 * Runs an exam screen. initView reads the launch extras (display style, result style, answer
 * visibility, timer flag, identity type, course and exam ids) and shows a one-time swipe hint.
 * initEvent then takes the question and result beans from the static ExamCarchData holders, builds
 * the ExamController, parses per-question answers and scores from any result, and restores a
 * locally cached answer sheet for the exam_exam and train_exam types. Lifecycle callbacks save
 * that cache on stop, reload it on restart, and count each return to the screen against the
 * paper's limit, showing a prompt. cacheExam posts the current answers to the server, and
 * workHandler repeats that every minute once it gets a SUBMIT_EXAM_WHAT message. The exam views
 * read this state through the public getters.
 */
package com.pelvolix.mlds.common.base.model.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.model.exam.bean.CarchMyAnswerBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamCarchData;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamMainInfoBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamRightAnswerBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamRightAnswerDtoBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamRightAnswerPagerBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamRightAnswerResult;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamTypeMapBean;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PreferencesUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.http.RequestCallback;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.HashMap;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class ExamPagerActivity extends SimpleActivity {

    /**
     * Intent extra keys; the *_TYPE, COURSE_* and EXAM_ID keys are read in initView and initEvent.
     */
    public static final String EXAM_TYPE = "exam_type";//前一个页面获取到的考试类型，该类型决定了考试接口
    public static final String COURSE_NAME = "course_name";
    public static final String COURSE_ID = "course_id";
    public static final String EXAM_ID = "exam_id";
    private String exam_type;//当前正在请求的试卷的考试类型
    private String course_id;
    private String course_name;
    private String exam_id;
    public static final String SHOW_TIME = "show_time";
    public static final String SHOW_STYLE = "show_style";//前一个页面是否显示考试结果
    public static final String SHOW_EXAM = "show_exam";
    /**
     * Static, so every instance shares the latest value; it is compared against SHOW_EXAM to
     * decide whether answers are cached and screen leaves are counted.
     */
    public static String isShowRightAnswer;//由 show_style 来取值
    public static final String SHOW_ANSWER = "show_answer";
    private String isShowAnswer;
    public static final String IDENTITY_TYPE = "identity_type";
    private String identity_type;

    /**
     * Read from the "SHOW_NEW_REST" extra; when true, initEvent opens the answer view of the
     * result screen at once.
     */
    private boolean SHOW_NEW_REST;

    private ExamMainInfoBean mainInfoBean;//主页面数据实体bean
    private ExamTypeMapBean singleBean;//单选题库
    private ExamTypeMapBean multiBean;//多选
    private ExamTypeMapBean judgeBean;//判断
    private ExamTypeMapBean questionBean;//简答
    private ExamRightAnswerDtoBean dtoBean;//考试结果概要bean
    private ExamRightAnswerPagerBean pagerBean;//考试结果试卷bean
    private ExamRightAnswerResult resultBean ;
    private CarchMyAnswerBean carchMyAnswerBean;
    /**
     * Parsed from the "answerMap" key of the result's answer JSON; it stays null when there is no
     * result or parsing fails.
     */
    private JSONObject answerMapJson;//保存Map类型
    //记录每道题的分数
    private JSONObject questionScoreMapJson;

    /**
     * Returns null in the same cases as answerMapJson, since both are parsed in one try block.
     */
    public JSONObject getQuestionScoreMapJson() {
        return questionScoreMapJson;
    }

    private ExamView examView;
    private ExamController controller;
    private FrameLayout slideRemindLayout;
    //是否交卷
    private boolean hasSubMit;
    /**
     * Static and defaults to true when the SHOW_TIME extra is absent.
     */
    public static boolean isShowTime = true;
    //记录变换屏幕的变量key
    private String changeKey;
    /**
     * In-memory copy of the leave count stored under changeKey; checkChangeScreenSize increments
     * it from the value loaded in initChangeScreenSize.
     */
    private int changeScreenSize;
    /**
     * Kept so that checkChangeScreenSize does not open a second prompt while one is showing.
     */
    private CenterPopupWindow centerPopupWindow;
    //积分
    public static final int FINISH_CODE = 110;
    private String title;
    private String integralDetailId;
    private int integral;

    @Override
    protected void initView() {
        examView = (ExamView) findViewById(R.id.examView);
        slideRemindLayout = (FrameLayout) findViewById(R.id.slide_remind_layout);
        // A missing extra becomes "" so that the later isShowRightAnswer.equals calls cannot
        // throw.
        isShowRightAnswer = getIntent().getStringExtra(SHOW_STYLE);
        if (isShowRightAnswer == null) {
            isShowRightAnswer = "";
        }

        // Defaults: result style "1", answer visibility "0", identity type "0".
        view_result_style = getIntent().getStringExtra("VIEW_RESULT_STYLE");
        if(TextUtils.isEmpty(view_result_style)){
            view_result_style = "1";
        }

        isShowAnswer = getIntent().getStringExtra("IS_SHOW_ANSWER");
        if(TextUtils.isEmpty(isShowAnswer)){
            isShowAnswer = "0";
        }

        isShowTime = getIntent().getBooleanExtra(SHOW_TIME, true);
        identity_type = getIntent().getStringExtra(IDENTITY_TYPE);
        if (StringUtils.isEmpty(identity_type)) {
            identity_type = "0";
        }

        course_id = getIntent().getStringExtra(COURSE_ID);
        exam_id = getIntent().getStringExtra(EXAM_ID);
        course_name=getIntent().getStringExtra(COURSE_NAME);

        // The flag is stored before the hint is shown, so the hint appears only while the
        // preference is unset.
        if(!PreferencesUtils.getBoolean("FIRST_EXAM_REMIND")) {
            PreferencesUtils.putBoolean("FIRST_EXAM_REMIND", true);
            slideRemindLayout.setVisibility(View.VISIBLE);
            slideRemindLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    slideRemindLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public int getLayout() {
        return R.layout.exam_activity_pager;
    }

    @Override
    public void initEvent() {
        SHOW_NEW_REST = getIntent().getBooleanExtra("SHOW_NEW_REST", false);
        // Copies the static caches into fields; onDestroy later nulls the static question caches,
        // but these fields keep their references.
        mainInfoBean = ExamCarchData.mainInfoBean;
        singleBean = ExamCarchData.singleBean;
        multiBean = ExamCarchData.multiBean;
        judgeBean = ExamCarchData.judgeBean;
        questionBean = ExamCarchData.questionBean;

        dtoBean = ExamCarchData.dtoBean;
        pagerBean = ExamCarchData.pagerBean;
        resultBean = ExamCarchData.resultBean;

        exam_type = getIntent().getStringExtra(EXAM_TYPE);
        //由于缓存机制,需要每次加载的时候,需要清空当前
        ExamQuestionView.maps.clear();
        //加载答案
        initCarch();
        // Created only once per instance, so a repeated initEvent reuses the same controller.
        if (controller == null) {
            controller = new ExamController(this, exam_type);//ExamController内有Pager控制类
        }

        if (resultBean != null) {//保存每道小题的分数及答题结果 如果有的话
            try {
                String answerJson = resultBean.getAnswerJson();
                // If either parse throws, the exception is only printed and the remaining map
                // stays null.
                answerMapJson = new JSONObject(JsonUtils.getKeyResult(answerJson, "answerMap"));
                questionScoreMapJson = new JSONObject(resultBean.getContentJson().getQuestionScoreMap());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        examView.setExamView();
        //读取答案
        if (exam_type.equals("exam_exam") || exam_type.equals("train_exam")) {
            try {
                carchMyAnswerBean = controller.getCarchMyAnswerBean(mainInfoBean.getExam_id());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (SHOW_NEW_REST) {
            examView.getExamResultView().setExamView(examView);
            examView.getExamResultView().showExamAnswerView();
        }
        // Runs after 500 ms and is skipped if the top view already reports the exam as submitted.
        examView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (examView.getExamTopView().isSubmitExam()) {
                    return;
                }
                initChangeScreenSize();
            }
        }, 500);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // On every focus change the cached answer JSON is pushed into the top view; with no cache,
        // a submitted state is reset to "".
        super.onWindowFocusChanged(hasFocus);
        if (carchMyAnswerBean != null) {
            examView.getExamTopView().setSubmitExam(carchMyAnswerBean.getAnswerJson());
        } else {
            if (examView.getExamTopView().isSubmitExam()) {
                examView.getExamTopView().setSubmitExam("");
            }
        }
    }

    public void clearChangeSize() {
        // Depends on changeKey, which only initChangeScreenSize assigns.
        PreferencesUtils.putInt(changeKey, 0);
    }

    @Override
    public ExamController getController() {
        return controller;
    }

    private void initChangeScreenSize() {
        // Checks and loads the stored leave count; only the exam display mode with identity "0"
        // and a positive limit can show the prompt.
        if (examView.getExamTopView().isSubmitExam()) return;
        if (mainInfoBean != null && mainInfoBean.getChangeScreenSize() > 0) {
            // Takes the first stored UserBean from the LitePal database to get the user id for the
            // key.
            UserBean userBean = DataSupport.findFirst(UserBean.class);
            changeKey = mainInfoBean.getExam_id() + "_" + mainInfoBean.getPaper_id() + "_" + userBean.getMy_id();
            changeScreenSize = PreferencesUtils.getInt(changeKey, 0);
            if (isShowRightAnswer.equals(SHOW_EXAM)
                    && getIdentity_type().equals("0")) {
                // E.g. with a limit of 3 and a stored count of 3, the prompt shows as soon as the
                // screen opens.
                if (changeScreenSize >= mainInfoBean.getChangeScreenSize()) {//提示用户
                    centerPopupWindow =
                            examView.getExamTopView().showChangeScreenSize(changeScreenSize, mainInfoBean.getChangeScreenSize());
                }
            }
        }
    }

    public ExamView getExamView() {
        return examView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back is passed to examView; the method returns false for every key and never calls
        // the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            examView.onKeyDown(keyCode, event);
        }
        return false;
    }

    public ExamMainInfoBean getMainInfoBean() {
        Log.d("devuser", "mainInfoBean=====" + mainInfoBean);
        return mainInfoBean;
    }

    public ExamTypeMapBean getSingleBean() {
        return singleBean;
    }

    public ExamTypeMapBean getMultiBean() {
        return multiBean;
    }

    public ExamTypeMapBean getJudgeBean() {
        return judgeBean;
    }

    public ExamTypeMapBean getQuestionBean() {
        return questionBean;
    }

    public ExamRightAnswerDtoBean getDtoBean() {
        return dtoBean;
    }

    public ExamRightAnswerPagerBean getPagerBean() {
        return pagerBean;
    }

    public ExamRightAnswerResult getResultBean() {
        return resultBean;
    }

    public JSONObject getAnswerMapJson() {
        return answerMapJson;
    }

    @Override
    protected void onDestroy() {
        // Only the question caches are cleared; the dto, pager and result caches are left in
        // place.
        ExamCarchData.mainInfoBean = null;
        ExamCarchData.singleBean = null;
        ExamCarchData.multiBean = null;
        ExamCarchData.judgeBean = null;
        ExamCarchData.questionBean = null;
        // Stops any pending cache upload so the handler does not keep posting after the screen is
        // gone.
        clearHandler();
        ExamQuestionView.maps.clear();
        super.onDestroy();
    }

    public void setHasSubMit(boolean hasSubMit) {
        this.hasSubMit = hasSubMit;
    }

    public CarchMyAnswerBean getCarchMyAnswerBean() {
        return carchMyAnswerBean;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Only identity type "0" reaches the pager controller here, and the returned flag is not
        // used.
        if (identity_type.equals("0")) {
            //退出页面
            getController().getPagerController().isSuccessSubmitExam();

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the exam has not been submitted, the top view's isStopTime is called on every
        // return to the screen.
        if (identity_type.equals("0")) {
            //返回页面
            boolean successSubmitExam = getController().getPagerController().isSuccessSubmitExam();
            if (!successSubmitExam){//没有交卷
                examView.getExamTopView().isStopTime();
            }
        }

    }

    /**
     * 加载答案
     */
    private void initCarch() {
        // Loads the cached answers only in the exam display mode for exam_exam or train_exam; on
        // failure the exception is printed and the previous value stays.
        if (isShowRightAnswer.equals(SHOW_EXAM) && (exam_type.equals("exam_exam") || exam_type.equals("train_exam"))) {
            try {
                carchMyAnswerBean = controller.getCarchMyAnswerBean(mainInfoBean.getExam_id());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the main looper; each SUBMIT_EXAM_WHAT uploads the answers, drops any pending copy
     * and schedules the next upload after SUBMIT_EXAM_TIME, so at most one is pending.
     */
    Handler workHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SUBMIT_EXAM_WHAT) {
                cacheExam();
                clearHandler();
                workHandler.sendEmptyMessageDelayed(SUBMIT_EXAM_WHAT, SUBMIT_EXAM_TIME);//1分钟提交一次
            }
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the cache first, then isCheck counts this return as another leave of the exam.
        initCarch();
        Log.d("devuser", "onRestart");
        isCheck();
    }

    @Override
    protected void onStop() {
        // Saves the answers before the superclass stops the screen, so a process kill after stop
        // still finds them stored.
        saveExamDatasCarch();
        super.onStop();
    }

    /**
     * 保存 exam_type 在线考试与模拟考试会执行加载数据库操作
     */
    private void saveExamDatasCarch() {
        // The previously loaded cache record is deleted before the controller saves the current
        // answers; any failure is only printed.
        if (isShowRightAnswer.equals(SHOW_EXAM) && (exam_type.equals("exam_exam") || exam_type.equals("train_exam"))) {
            try {
                if (carchMyAnswerBean != null) {
                    carchMyAnswerBean.delete();
                }
                controller.saveExamDatasCarch();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves, then reads back, so carchMyAnswerBean holds what was just stored.
     */
    public void reLoadCarch() {
        saveExamDatasCarch();
        initCarch();
    }

    public static final int SUBMIT_EXAM_WHAT = 1;//提交试卷
    /**
     * 1000 * 60 = 60,000 ms.
     */
    public static final int SUBMIT_EXAM_TIME = 1000 * 60;//(默认1分钟提交一次)毫秒

    public String getExam_type() {
        return exam_type;
    }

    public String getIdentity_type() {
        // Falls back to "0" for an empty identity type.
        return StringUtils.isEmpty(identity_type) ? "0" : identity_type;
    }

    /**
     * 是否提交过试卷
     */
    public boolean isHasSubMit() {
        return hasSubMit;
    }

    public String getCourseId() {
        return course_id;
    }

    public String getExamId() {
        return exam_id;
    }

    /**
     * Stores the points details and sets the activity result at once, so it is in place before
     * finish.
     */
    public void isIntegralDetail(ExamRightAnswerBean examRightAnswerBean) {
        this.title = examRightAnswerBean.getTitle();
        this.integralDetailId = examRightAnswerBean.getIntegralDetailId();
        this.integral = examRightAnswerBean.getIntegral();
        setResult();
    }

    /**
     * 结束activity需要返回数据
     */
    private void setResult() {
        // Sets a result only when both title and detail id are non-empty; e.g. a title with an
        // empty id sets nothing and the caller gets the default result.
        if (!TextUtils.isEmpty(this.title) && !TextUtils.isEmpty(this.integralDetailId)) {
            Intent intent = new Intent();
            intent.putExtra("title", this.title);
            intent.putExtra("integralDetailId", this.integralDetailId);
            intent.putExtra("integral", this.integral);
            setResult(FINISH_CODE, intent);
        }
    }

    @Override
    public void finish() {
        // Sets the result again so that it is present on every path that closes the screen, and
        // stops the upload timer.
        setResult();
        clearHandler();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Skips the default back handling and goes straight to finish.
        finish();
    }

    private String view_result_style;
    public String getView_result_style() {
        return view_result_style;
    }
    public String getIsShowAnswer() {
        return isShowAnswer;
    }


    /**
     * Same conditions as initChangeScreenSize, including the submitted check.
     */
    private void isCheck() {
        if (examView.getExamTopView().isSubmitExam()) return;
        if (mainInfoBean != null && mainInfoBean.getChangeScreenSize() > 0) {
            if (isShowRightAnswer.equals(SHOW_EXAM)
                    && getIdentity_type().equals("0")) {
                // Counts this return and shows the prompt.
                checkChangeScreenSize();
            }
        }
    }

    private void checkChangeScreenSize() {
        // E.g. a stored count of 1 becomes 2 and is written back under changeKey before the prompt
        // shows 2 against the limit.
        changeScreenSize++;
        PreferencesUtils.putInt(changeKey, changeScreenSize);
        if (!(centerPopupWindow != null && centerPopupWindow.isShowing())) {
            centerPopupWindow = examView.getExamTopView().
                    showChangeScreenSize(changeScreenSize, mainInfoBean.getChangeScreenSize());
        }
    }
    public void cacheExam() {
        // Reloads the local cache first so that it matches the answers being uploaded.
        reLoadCarch();
        final HashMap<String, Object> map = new HashMap<>();
        map.put("sid", ZXYApplication.getSid());
        map.put("paper_id", getMainInfoBean().getPaper_id());
        // When paper_id is empty the method returns before sending anything, though sid and
        // paper_id are already in the map.
        if (TextUtils.isEmpty(getMainInfoBean().getPaper_id())) return;
        map.put("exam_id", getMainInfoBean().getExam_id());
        map.put("answerJson", getController().getMyAnswer());
        // The timestamp query makes each request URL different.
        new RequestTask(this)
                .setUrl("/exam/cacheExam?t=" + System.currentTimeMillis())
                .setParams(map)
                .post(new RequestCallback() {
                    @Override
                    protected void onFailure(String s, Context context) {
                        // Only failure is handled: the pager controller logs it with the
                        // parameters, using a fresh timestamp in the logged URL.
                        getController().getPagerController().submitFailLog("timeout or request failure", "/exam/cacheExam?t=" + System.currentTimeMillis(), map);
                    }
                });
    }

    public void clearHandler() {
        if (workHandler != null) {
            // Drops every pending upload message.
            workHandler.removeMessages(SUBMIT_EXAM_WHAT);
            workHandler.removeCallbacks(null);
        }
    }
}
