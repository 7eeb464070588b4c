/*
 * Builds the score screen shown inside ExamPagerActivity once an exam is over. setExamView takes
 * the question list from the activity's controller, and showView sorts every answer into right,
 * wrong or abandoned counts. initStateView then picks a layout by exam type: a simulate layout
 * with score, accuracy ring and question count, or a sentence-style layout shared by formal and
 * course exams. showExamAnswerView asks the matching controller for exam details, and
 * detailExamSuccess stores them and runs initStateView again. The screen is therefore drawn first
 * without details and then with them, reusing the layout that was inflated the first time.
 */
package com.pelvolix.mlds.common.base.model.exam;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.exam.controller.SimuExamDetailController;
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
import com.pelvolix.mlds.business.newhome.view.CircularProgress;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamOptionBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamQuestionBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamRightAnswerDtoBean;
import com.pelvolix.mlds.common.utils.DateUtils;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.SizeUtil;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.text.NumberFormat;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.litepal.crud.DataSupport;

public class ExamResultView extends RelativeLayout {
    /**
     * Guards one-time inflation. Whichever of setExamSimulate or setExamFormal runs first inflates
     * its layout, and later calls reuse it.
     */
    private AtomicBoolean inflateAtomic = new AtomicBoolean(false);
    private ExamPagerActivity activity;
    /**
     * Two pager controllers that differ only in the type key passed in: one serves formal detail
     * requests ("exam_exam"), the other course ones ("course_exam").
     */
    private ExamPagerController examController,coursePagerController;
    private ExamView examView;
    private ExamController controller;
    /**
     * Tallies filled by showView. Their sum is the question total shown on both layouts, and
     * rightNum over that sum is the accuracy.
     */
    private int rightNum;
    private int wrongNum;
    private int abandonNum;
    /**
     * Answer summary from the activity, re-read on every initStateView. It supplies the exam name,
     * the student score, the paper score and the score summary.
     */
    private ExamRightAnswerDtoBean bean;
    private ImageView exam_result_img;
    private TextView exma_result_info_tv;
    private TextView exma_name_tv;
    private LinearLayout exam_result_context_layout;
    private TextView fraction_tv;
    private TextView hand_exam_time;
    private CircularProgress accuracy_circular_progress;
    private TextView accuracy_rate_tv;
    private TextView exam_rsult_back_tv;
    private TextView questions_num_tv;
    private TextView questions_num_info_tv;
    private LinearLayout exam_total_score_layout;
    private TextView exam_total_score;
    private LinearLayout pass_mark_score_layout;
    private TextView pass_mark_score;
    private LinearLayout exam_test_time_layout;
    private TextView exam_test_time;
    private LinearLayout exam_surplus_num_layout;
    private TextView exam_surplus_num_tv;
    private TextView exam_surplus_num_info_tv;
    private LinearLayout main_layout;
    private SimuExamDetailController simuExamDetailController;
    /**
     * Null until detailExamSuccess runs. While null, the formal layout draws nothing and the
     * simulate layout skips balance count and hand-in time.
     */
    private ExamDetailBean examDetailBean;
    /**
     * One of "FORMAL", "SIMULATE" or "COURSE", set in initStateView. requesExamDetail reads it, so
     * initStateView has to run first.
     */
    private String mExamType;
    private ScrollView carScrollView;
    private List<ExamQuestionBean> examQuestionBean;
    private LinearLayout questions_num_layout;

    public ExamResultView(Context context) {
        this(context, null);
    }

    public ExamResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * With any context other than ExamPagerActivity, activity and all controllers stay null, and
     * every later method dereferences activity.
     */
    public ExamResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if(!(context instanceof ExamPagerActivity))
            return;
        activity = (ExamPagerActivity) context;
        examController = new ExamPagerController(
                activity, "exam_exam");
        simuExamDetailController = new SimuExamDetailController(activity);
        coursePagerController = new ExamPagerController(
                activity, "course_exam");
    }

    /**
     * 设置视图
     * */
    public void setExamView(ExamView mExamView){
        // Scoring must come before initStateView because both layouts read the counters. With no
        // controller, nothing is scored or drawn.
        examView=mExamView;
        examView.getExamTopView().setTitleShow(true);
        controller=activity.getController();
        if(controller==null)
            return;
        examQuestionBean = controller.getExamQuestionData();
        // The answer data comes back as ExamCarBean entries, and showView walks the question list
        // of each one.
        List<ExamCarBean> list=controller.getAnswerData(examQuestionBean);
        showView(list);
        initStateView();
    }

    /**
     * Caches child views of the simulate layout. This is valid only after
     * common_exam_pager_result_view is inflated, and initExamSimulateView uses these fields
     * without null checks.
     */
    private void bindExamSimulateViews() {
        exam_result_img = (ImageView) findViewById(R.id.exam_result_img);
        exma_result_info_tv = (TextView) findViewById(R.id.exma_result_info_tv);
        exma_name_tv = (TextView) findViewById(R.id.exma_name_tv);
        exam_result_context_layout = (LinearLayout) findViewById(R.id.exam_result_context_layout);

        fraction_tv  = (TextView) findViewById(R.id.fraction_tv);
        hand_exam_time = (TextView) findViewById(R.id.hand_exam_time);
        accuracy_circular_progress = (CircularProgress) findViewById(R.id.accuracy_circular_progress);
        accuracy_rate_tv = (TextView) findViewById(R.id.accuracy_rate_tv);

        questions_num_layout= (LinearLayout) findViewById(R.id.questions_num_layout);
        questions_num_tv = (TextView) findViewById(R.id.questions_num_tv);
        questions_num_info_tv = (TextView) findViewById(R.id.questions_num_info_tv);

        exam_total_score_layout = (LinearLayout) findViewById(R.id.exam_total_score_layout);
        exam_total_score = (TextView) findViewById(R.id.exam_total_score);

        pass_mark_score_layout = (LinearLayout) findViewById(R.id.pass_mark_score_layout);
        pass_mark_score = (TextView) findViewById(R.id.pass_mark_score);

        exam_test_time_layout = (LinearLayout) findViewById(R.id.exam_test_time_layout);
        exam_test_time = (TextView) findViewById(R.id.exam_test_time);

        exam_surplus_num_layout = (LinearLayout) findViewById(R.id.exam_surplus_num_layout);
        exam_surplus_num_tv = (TextView) findViewById(R.id.exam_surplus_num_tv);
        exam_rsult_back_tv = (TextView) findViewById(R.id.exam_rsult_back_tv);
        exam_surplus_num_info_tv = (TextView) findViewById(R.id.exam_surplus_num_info_tv);
        main_layout = (LinearLayout) findViewById(R.id.main_layout);
    }

    private void setExamSimulate(){
        // compareAndSet makes inflate-and-bind happen once, so the second pass from
        // detailExamSuccess does not add a second copy of the layout.
        if(inflateAtomic.compareAndSet(false, true)){
            LayoutInflater.from(activity).inflate(
                    R.layout.common_exam_pager_result_view, this, true);

            bindExamSimulateViews();

        }
        // Not cached in bindExamSimulateViews, so it is looked up again on each call.
        carScrollView= (ScrollView) findViewById(R.id.carScrollView);
        carScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        exma_name_tv.setText(bean.getExamName());
        int questionsNum = rightNum + wrongNum + abandonNum;
        // The regex drops a trailing dot followed only by zeros: "85.0" and "85.00" become "85",
        // while "85.50" is left as it is.
        fraction_tv.setText(bean.getStuScore().replaceAll("\\.0+$",""));
        questions_num_tv.setText(String.valueOf(questionsNum));
        accuracy_rate_tv.setText(rightNum+"/"+questionsNum);
        // Float division gives the percentage: 7 right of 10 questions gives 7/10*100 = 70.
        accuracy_circular_progress.setProgress((float)rightNum/(float)questionsNum*100);

        exam_total_score.setText(bean.getPaperScore().replaceAll("\\.0+$",""));

    }

    private void setExamFormal(){
        // The formal layout is inflated once, and its views are found by id on each call rather
        // than cached.
        if(inflateAtomic.compareAndSet(false, true)){
            LayoutInflater.from(activity).inflate(
                    R.layout.new_exam_formal_layout, this, true);

        }
        // On the first pass from setExamView the detail is still null, so the inflated layout
        // stays unfilled until detailExamSuccess.
        if(examDetailBean==null)
            return;
        // The user's name comes from the first UserBean row in the local LitePal database.
        UserBean userBean= DataSupport.findFirst(UserBean.class);

        TextView exam_user_name= (TextView)findViewById(R.id.exam_user_name);
        TextView exam_content_tv= (TextView)findViewById(R.id.exam_content_tv);
        TextView exam_result_tv= (TextView)findViewById(R.id.exam_result_tv);
        TextView exam_result_time_tv= (TextView)findViewById(R.id.new_exam_result_time_tv);

        exam_user_name.setText(userBean.getName());
        int questionsNum = rightNum + wrongNum + abandonNum;
        // For example, 7 right out of 10 questions gives "7/10".
        String accuracyRate=String.valueOf(rightNum+"/"+questionsNum);

        String prefix="　　您在《"+examDetailBean.getName()+"》考试中获得";

        // The score is reformatted with the default-locale NumberFormat: "85.0" shows as "85" and
        // "85.5" as "85.5".
        String highlight= NumberFormat.getInstance().format(Float.parseFloat(bean.getStuScore()));

        String suffix="分，答题正确率："+accuracyRate+"。";

        // Both spans cover exactly the score, from prefix.length() to
        // prefix.length()+highlight.length(). Only the score is coloured and enlarged, and the
        // exclusive flags keep the spans from spreading to text inserted at their edges.
        SpannableString spannableString =new SpannableString(prefix+highlight+suffix);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF6030"));
        spannableString.setSpan(colorSpan, prefix.length(), prefix.length()+highlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 20sp is converted to pixels because AbsoluteSizeSpan built this way takes pixels.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan((int) SizeUtil.sp2px(20));
        spannableString.setSpan(absoluteSizeSpan, prefix.length(), prefix.length()+highlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);



        exam_content_tv.setText(spannableString);

        exam_result_tv.setText(getExamRestSpannableString());
        // Reformats "yyyy-MM-dd HH:mm" into a year-month-day date. A parse failure is caught and
        // printed, and the text view keeps whatever it already held.
        try {
            exam_result_time_tv.setText(DateUtils.dateToStr(DateUtils.strToDate(examDetailBean.getAnswer_time(), "yyyy-MM-dd HH:mm"), "yyyy年MM月dd日"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the pass/fail sentence and highlights only the middle word. Only a summary exactly
     * equal to the failing label gives the fail wording; any other value, null included, gives the
     * pass wording.
     */
    private SpannableString getExamRestSpannableString(){

        String prefix;

        String highlight;

        String suffix;

        if("不及格".equals(bean.getScoreSummary())){
            prefix ="　　很遗憾";
            highlight="未通过";
            suffix="本次考试，同志仍需努力。";
        }else {
            prefix = "　　恭喜";
            highlight="通过";
            suffix="本次考试，请再接再厉。";
        }
        SpannableString spannableString =new SpannableString(prefix+highlight+suffix);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF6030"));
        spannableString.setSpan(colorSpan, prefix.length(), prefix.length()+highlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan((int) SizeUtil.sp2px(20));
        spannableString.setSpan(absoluteSizeSpan, prefix.length(), prefix.length()+highlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    private void initStateView(){
        // The type is recomputed and the answer summary re-read on every call. A null summary
        // stops drawing before any layout is inflated.
        mExamType = getExamType();
        bean = activity.getDtoBean();
        if(bean==null)
            return;
        // Formal and course exams share setExamFormal. The simulate layout is inflated and filled
        // first, then trimmed and styled by initExamSimulateView.
        if("FORMAL".equals(mExamType)){
            initExamFormalView();
        }else if("SIMULATE".equals(mExamType)){
            setExamSimulate();
            initExamSimulateView();
        }
        else if("COURSE".equals(mExamType)){
            initExamCourseView();
        }
    }

    /**
     * Maps the activity's exam type: "simu_exam" gives SIMULATE, "course_exam" gives COURSE, and
     * anything else, null included, gives FORMAL.
     */
    private String getExamType(){
        boolean isSimulate = "simu_exam".equals(activity
                .getExam_type());
        String type;
        if(isSimulate)
            type = "SIMULATE";
        else {
            boolean isCourse = "course_exam"
                    .equals(activity.getExam_type());
            if(isCourse){
                type = "COURSE";
            }else {
                type = "FORMAL";
                boolean isFormal = "exam_exam".equals(activity
                        .getExam_type());
            }
        }

        Log.d("ExamResultView","type="+type);
        return type;
    }

    /**
     * 考试初始化视图
     * */
    private void initExamFormalView(){
        setExamFormal();
    }

    /**
     * 模拟考试初始化视图
     * */
    private void initExamSimulateView(){
        // The simulate variant hides the result image, info text, pass-mark row and test-time row,
        // and shows its own back link.
        exam_result_img.setVisibility(View.GONE);
        exma_result_info_tv.setVisibility(View.GONE);

        pass_mark_score_layout.setVisibility(View.GONE);
        exam_test_time_layout.setVisibility(View.GONE);
        exam_rsult_back_tv.setVisibility(View.VISIBLE);

        main_layout.setBackgroundResource(R.drawable.new_simulate_result_shape);
        // Margins are 12dp left and right, 66dp top and 0 bottom. The cast needs main_layout's
        // parent to supply MarginLayoutParams.
        ViewGroup.MarginLayoutParams layoutParams= (MarginLayoutParams) main_layout.getLayoutParams();
        layoutParams.setMargins(DisplayUtils.dip2px(getContext(),12),
                DisplayUtils.dip2px(getContext(),66),DisplayUtils.dip2px(getContext(),12),0);
        main_layout.setLayoutParams(layoutParams);
        // The back link clicks the top bar's back button, so both take the same exit path.
        exam_rsult_back_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(examView==null||examView.getExamTopView()==null)
                    return;
                examView.getExamTopView().getBackBtn().performClick();
            }
        });
        // Balance count and hand-in time can only be shown once the detail request has returned.
        if(examDetailBean==null)
            return;
        exam_surplus_num_tv.setText(examDetailBean.getBalance_count());
        hand_exam_time.setText("交卷时间："+examDetailBean.getAnswer_time());
    }

    /**
     * 课程考试初始化视图
     * */
    private void initExamCourseView(){
        setExamFormal();
    }

    @SuppressLint("InflateParams")
    private void showView(List<ExamCarBean> beans) {
        for (ExamCarBean bean:beans) {
            List<ExamQuestionBean> questionList=bean.getExamBeans();

            for (int i = 0; i < questionList.size(); i++) {
                try {

                    ExamQuestionBean questionBean = questionList.get(i);
                    /**只有一个正确选项的题型*/
                    if(questionBean.getTypeId().equals("1")||questionBean.getTypeId().equals("3")){
                        String checkAnswer="";
                        try {
                            // Looks up the chosen option id by the question's my_id. If the lookup
                            // throws, checkAnswer keeps its empty default.
                            checkAnswer=(String) activity.getAnswerMapJson().get(questionBean.getMy_id());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The answer list holds indexes into options, and the first one names the
                        // correct option. For example, answer [2] compares
                        // options.get(2).getMy_id() with the chosen id.
                        int num=questionBean.getAnswer().get(0);
                        ExamOptionBean optionBean=null;
                        optionBean=questionBean.getOptions().get(num);
                        String id= optionBean.getMy_id();

                        if(!StringUtils.isEmpty(checkAnswer)){
                            if(checkAnswer.equals(id)){
                                rightNum++;
                                questionBean.setRightOrWrong("right");
                            }else if(StringUtils.isEmpty(checkAnswer)){
                                abandonNum++;
                                questionBean.setRightOrWrong("abandon");
                            }else {
                                wrongNum++;
                                questionBean.setRightOrWrong("wrong");
                            }
                        }else{
                            abandonNum++;
                            questionBean.setRightOrWrong("abandon");
                        }

                    }else if(questionBean.getTypeId().equals("2")){/**如果是多选题*/
                        String checkAnswer = "";
                        try {
                            checkAnswer = (String) activity.getAnswerMapJson().get(questionBean.getMy_id());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Chosen ids are comma-separated. With correct ids "a" and "c", the answer
                        // "c,a" gives rightCount 2 with length 2, so it is right; "a" or "a,b,c"
                        // fails the length check, so it is wrong.
                        String[] checkStr = checkAnswer.split(",");
                        int rightCount = 0;
                        for (int j = 0; j < questionBean.getAnswer().size(); j++) {
                            ExamOptionBean optionBean = null;
                            optionBean = questionBean.getOptions().get(questionBean.getAnswer().get(j));
                            String id = optionBean.getMy_id();
                            for (int n = 0; n < checkStr.length; n++) {
                                if (id.equals(checkStr[n])) {
                                    rightCount++;
                                }
                            }
                        }
                        if (checkStr.length != 0) {
                            if (checkStr.length == questionBean.getAnswer().size() && rightCount == questionBean.getAnswer().size()) {
                                rightNum++;
                                questionBean.setRightOrWrong("right");
                            } else if (StringUtils.isEmpty(checkAnswer)) {
                                abandonNum++;
                                questionBean.setRightOrWrong("abandon");
                            } else {
                                wrongNum++;
                                questionBean.setRightOrWrong("wrong");
                            }
                        }else {
                            abandonNum++;
                            questionBean.setRightOrWrong("abandon");
                        }
                    }else if(questionBean.getTypeId().equals("5")){/**按得分判断对错的题型*/
                        String checkAnswer="";
                        try {
                            checkAnswer=(String) activity.getAnswerMapJson().get(questionBean.getMy_id());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        double rightScore=0.0;
                        try {
                            // Any positive score marks the question right whatever was typed. If
                            // the lookup or cast throws, the score stays 0.0 and the outcome falls
                            // to the empty-answer check.
                            rightScore=(Double) activity.getQuestionScoreMapJson().get(questionBean.getMy_id());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(rightScore>0){
                            rightNum++;
                            questionBean.setRightOrWrong("right");
                        }else if(StringUtils.isEmpty(checkAnswer)){
                            abandonNum++;
                            questionBean.setRightOrWrong("abandon");
                        }else {
                            wrongNum++;
                            questionBean.setRightOrWrong("wrong");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Starts the detail request, then sets the title bar text, flags the answer view open on the
     * activity's exam view, selects the answer button, hides the soft keyboard and shows this
     * view.
     */
    public void showExamAnswerView(){
        requesExamDetail();
        examView.getExamTopView().setTitleShow(true);
        examView.getExamTopView().getTitleTxt().setVisibility(View.VISIBLE);
        examView.getExamTopView().getTitleTxt().setText("成绩");
        activity.getExamView().setOpenExamAnswerView(true);
        activity.getExamView().getExamTopView().getAnswerBtn().setSelected(true);
        InputMethodManagerUtils.hideSoftInput(activity,this);
        setVisibility(View.VISIBLE);
    }

    /**
     * Only clears the open flag and the button selection; it does not change this view's
     * visibility.
     */
    public void hideExamAnswerView(){
        activity.getExamView().setOpenExamAnswerView(false);
        activity.getExamView().getExamTopView().getAnswerBtn().setSelected(false);
    }

    /**
     * Picks the controller by mExamType. Formal uses the main info's exam id, simulate and course
     * use the static ExamDetailActivity.ID, and a null type sends no request.
     */
    private void requesExamDetail(){
        if("FORMAL".equals(mExamType)){
            examController.requesFormalExamDetail(activity.getMainInfoBean().getExam_id());
        }else if ("SIMULATE".equals(mExamType)){
            simuExamDetailController.requesExamDetail(ExamDetailActivity.ID);
        }else if("COURSE".equals(mExamType)){
            coursePagerController.requesExamDetail(ExamDetailActivity.ID);
        }
    }

    /**
     * Detail callback. It stores the bean and redraws through initStateView, which reuses the
     * layout inflated on the first pass.
     */
    public void detailExamSuccess(ExamDetailBean bean){
        this.examDetailBean=bean;
        initStateView();
    }
}
