/*
 * Shows the detail screen for one exam, received as a serialized ExamDetailBean, and switches its
 * layout, status text and bottom button among three exam kinds: formal, simulate and course.
 * initView binds the widgets. initEvent reads the bean and fills the header and state sections
 * through initStateViews. Taps on the button and the record entry go through onClick to the
 * controller for the current kind. Results come back through public callbacks: detailExamSuccess
 * replaces the bean and redraws, while applyExamSuccess, unApplyExamSuccess and onActivityResult
 * re-request the detail. The public static ID and isShare fields outlive the instance and change
 * here on every redraw or back navigation.
 */
package com.pelvolix.mlds.business.exam.view;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.bean.CourseExamHistoryBean;
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.exam.bean.ExamIsBeginBean;
import com.pelvolix.mlds.business.exam.controller.ExamDetailController;
import com.pelvolix.mlds.business.exam.controller.SimuExamDetailController;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.newhome.dialogs.ExamRecordPop;
import com.pelvolix.mlds.business.newhome.plugins.ObservableScrollView;
import com.pelvolix.mlds.business.newhome.view.CircularProgress;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.base.model.exam.ExamPagerActivity;
import com.pelvolix.mlds.common.base.model.exam.ExamPagerController;
import com.pelvolix.mlds.common.base.model.exam.bean.CarchMyAnswerBean;
import com.pelvolix.mlds.common.base.view.dialog.ShareDialog;
import com.pelvolix.mlds.common.constant.GlobalConstants;
import com.pelvolix.mlds.common.constant.ThirdContants;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.NumberFormat;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 考试详情
 *
 */
public class ExamDetailActivity extends SimpleActivity {
    /**
     * Controller for formal exams and the one returned by getController; showHead also formats
     * times through it, so it must exist before showHead runs.
     */
    private ExamDetailController controller;
    /**
     * Serves simulate exams (start, join, detail, result history) and also the path-exam detail
     * request.
     */
    private SimuExamDetailController simuExamDetailController;
    /**
     * Pager controller built with the "course_exam" tag; every course-exam request here goes
     * through it: paper, map paper, detail and result view.
     */
    private ExamPagerController coursePagerController;

    /**
     * Bottom action button; its text and enabled flag come from the three show*StateBtn methods
     * and from the apply callbacks.
     */
    private Button examBtn;
    /**考试状态*/
    private LinearLayout examInfoLayout,examNoticeLayout,questionsNumLayout;
    /**正式考试*/
    private LinearLayout examSurplusNumLayout;
    /*模拟考试*/
    private LinearLayout passMarkScoreLayout,examTestTimeLayout;

    private TextView examNoticeTv,examRecordTv;
    private TextView questionsNumTv,questionsNumInfoTv;
    private TextView accuracyRateTv,examStateTv,examSurplusNumTv;
    private TextView handExamTime,optimumScoreTv,examTypeTv;
    private ImageView examRecordImg;

    private LinearLayout examResultLayout,examResultContextLayout;
    private TextView fractionTv,examScoreInfoTv;
    private CircularProgress accuracyCircularProgress;

    private ObservableScrollView mainScroll;
    private RelativeLayout titleBarLayout;
    private TextView examBrief;
    private ImageView backImage,ivShare;
    private ImageView topImage,uncommittedExamImg;
    /**
     * Recreated on each tap of the record entry, so it always holds the current bean's id and
     * history.
     */
    private ExamRecordPop examRecordPop;

    /**
     * Current exam data; it starts as the intent extra and is replaced by detailExamSuccess, so
     * every view method reads the latest copy.
     */
    private ExamDetailBean detailBean;
    /**
     * Static flag: when true, passBack opens MainActivity before finishing and then resets it to
     * false.
     */
    public static boolean isShare;
    /**
     * Exam kind read once from the launching bean and written back onto each refreshed bean, so
     * the branch chosen never changes after a reload.
     */
    private String mExamType;
    /**课程ID.考试ID，路径测评 项目 有用*/
    public static String ID;


    /**
     * Binds every widget field by id; initEvent and the state methods dereference these fields
     * directly and assume each lookup found its view in exam_activity_detail.
     */
    @Override
    protected void initView() {
        examBtn = (Button) findViewById(R.id.my_apply);
        topImage=(ImageView) findViewById(R.id.iv_cover);
        ivShare = (ImageView) findViewById(R.id.common_activity_share);
        examBrief=(TextView) findViewById(R.id.examBrief);
        examStateTv=(TextView) findViewById(R.id.exam_state_tv);

        examNoticeLayout=(LinearLayout) findViewById(R.id.exam_notice_layout);//FORMAL，SIMULATE'
        examNoticeTv=(TextView) findViewById(R.id.exam_notice_tv);//all
        examInfoLayout=(LinearLayout) findViewById(R.id.exam_info_layout);//FORMAL，SIMULATE'

        examResultLayout=(LinearLayout) findViewById(R.id.exam_result_layout);
        examResultContextLayout=(LinearLayout) findViewById(R.id.exam_result_context_layout);
        fractionTv=(TextView) findViewById(R.id.fraction_tv);
        handExamTime=(TextView) findViewById(R.id.hand_exam_time);
        accuracyCircularProgress=(CircularProgress) findViewById(R.id.accuracy_circular_progress);
        accuracyRateTv=(TextView) findViewById(R.id.accuracy_rate_tv);
        examScoreInfoTv=(TextView) findViewById(R.id.exam_score_info_tv);

        examSurplusNumLayout=(LinearLayout) findViewById(R.id.exam_surplus_num_layout);//FORMAl
        passMarkScoreLayout=(LinearLayout) findViewById(R.id.pass_mark_score_layout);//模拟
        examTestTimeLayout=(LinearLayout) findViewById(R.id.exam_test_time_layout);//模拟
        examRecordTv=(TextView) findViewById(R.id.exam_record_tv);
        examRecordImg=(ImageView) findViewById(R.id.exam_record_img);
        optimumScoreTv=(TextView) findViewById(R.id.optimum_score_tv);

        examTypeTv=(TextView) findViewById(R.id.exam_type_tv);
        examSurplusNumTv=(TextView) findViewById(R.id.exam_surplus_num_tv);
        uncommittedExamImg=(ImageView) findViewById(R.id.uncommitted_exam_img);//过期未考试。未通过减号

        questionsNumLayout=(LinearLayout) findViewById(R.id.questions_num_layout);//模拟
        questionsNumTv=(TextView) findViewById(R.id.questions_num_tv);
        questionsNumInfoTv=(TextView) findViewById(R.id.questions_num_info_tv);

        mainScroll=(ObservableScrollView) findViewById(R.id.main_scroll);
        titleBarLayout=(RelativeLayout) findViewById(R.id.title_bar_layout);
        backImage=(ImageView) findViewById(R.id.common_activity_backImage);
    }

    /**
     * Reads the bean from the "serializeEntity" extra and uses it at once, so the launching intent
     * must carry one. The controllers are created before showHead because showHead formats times
     * through controller. mExamType is fixed here from the first bean.
     */
    @Override
    protected void initEvent() {
        detailBean= (ExamDetailBean) this.getIntent().getSerializableExtra("serializeEntity");
        controller=new ExamDetailController(this);
        simuExamDetailController=new SimuExamDetailController(this);
        coursePagerController=new ExamPagerController(this,"course_exam");
        mExamType=detailBean.getExam_type();

        findViewById(R.id.common_activity_backImage).setOnClickListener(this);
        examBtn.setOnClickListener(this);

        showHead();
        ivShare.setVisibility(View.VISIBLE);
        initStateViews();
        ImageLoader.getInstance().displayImage(detailBean.getCover(), topImage, ImageLoaderHelper.configDisplay(
                R.drawable.new_exam_item_bg,
                R.drawable.new_exam_item_bg,
                R.drawable.new_exam_item_bg));

        // The ShareBean is built from detailBean at tap time, so after a refresh the latest name,
        // description, cover and id are shared.
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareBean bean=new ShareBean();
                bean.setTitle(detailBean.getName());
                bean.setBd_text(detailBean.getDescription());
                bean.setResource(R.drawable.new_exam_item_bg);
                bean.setUrl(ThirdContants.publicAddressUrl("13",detailBean.getMy_id()));
                bean.setShareType("7");
                bean.setBd_pic(detailBean.getCover());
                bean.setId(detailBean.getMy_id());
                bean.setTypeName(ResourceUtils.getString(R.string.main_menu_exam));
                ShareDialog dialog=new ShareDialog(ExamDetailActivity.this, bean);
                if (!dialog.isShowing()){
                    dialog.show();
                }
            }
        });

        setScroll();
    }

    /**
     * Toggles the title bar on vertical offset: any y above 0, e.g. 1, sets an opaque white
     * background (0xffffffff) with the xuexi back and share drawables. A y of 0 restores a fully
     * transparent bar (0x00000000) with the new_exam icons.
     */
    private void setScroll(){
        mainScroll.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                if (y>0){
                    titleBarLayout.setBackgroundColor(0xffffffff);
                    backImage.setImageResource(R.drawable.xuexi_back_bg_img);
                    ivShare.setImageResource(R.drawable.new_xuexi_share_icon);
                }else {
                    titleBarLayout.setBackgroundColor(0x00000000);
                    backImage.setImageResource(R.drawable.new_exam_back_icon);
                    ivShare.setImageResource(R.drawable.new_exam_share_icon);
                }
            }
        });
    }
    /**
     * Dispatches on the bean's exam type. Each branch sets ID (the exam id for FORMAL and
     * SIMULATE, the course id for COURSE), then the button and status, then section visibility.
     * For COURSE the order matters: showCourseStateBtn shows the record entries and
     * initCourseViewState may hide them again. showHead runs first, so a refreshed bean replaces
     * the header and the state methods can then overwrite fields it filled. Any other type,
     * including PATH, only refreshes the header.
     */
    private void initStateViews(){
        showHead();
        if ("FORMAL".equals(detailBean.getExam_type())){
            ID=detailBean.getMy_id();
            showExamStateBtn(detailBean.getStatus());
            initViewExamState(detailBean.getStatus());
            examTypeTv.setText("正式考试");
        }else if ("SIMULATE".equals(detailBean.getExam_type())){
            ID=detailBean.getMy_id();
            showSimulateStateBtn(detailBean.getStatus());
            initSimulateViewState(detailBean.getStatus());
            examTypeTv.setText("测验");
        }else if ("COURSE".equals(detailBean.getExam_type())){
            ID=detailBean.getCourseId();
            showCourseStateBtn(detailBean.getPass_status());
            initCourseViewState(detailBean.getPass_status());
            examTypeTv.setText("课后考试");
        }
    }


    /**
     * Hides every section first, then reveals the sections for the formal status, so a redraw
     * never leaves an earlier state's section visible. Not begun, not joined, in progress and
     * marking show the description and notes; passed and not passed show the result block; expired
     * shows the expired image. An unknown status leaves everything hidden, and the record entries
     * stay hidden in every formal state.
     */
    private void initViewExamState(String examState){
        examSurplusNumLayout.setVisibility(View.GONE);
        showOrHideExamInfo(View.GONE);
        showOrHideExamNotice(View.GONE);
        showOrHideExamResult(View.GONE);
        showOrHideExamExpired(View.GONE);
        examRecordTv.setVisibility(View.GONE);
        examRecordImg.setVisibility(View.GONE);
        optimumScoreTv.setVisibility(View.GONE);

        if (GlobalConstants.EXAM_STATE.CR_ExamStatusNotBegin.value().equals(examState)){
            showOrHideExamInfo(View.VISIBLE);
            showOrHideExamNotice(View.VISIBLE);
        }else if (GlobalConstants.EXAM_STATE.CR_ExamStatusNotJoin.value().equals(examState)){
            showOrHideExamInfo(View.VISIBLE);
            showOrHideExamNotice(View.VISIBLE);
        }else if (GlobalConstants.EXAM_STATE.CR_ExamStatusExaming.value().equals(examState)){
            showOrHideExamInfo(View.VISIBLE);
            showOrHideExamNotice(View.VISIBLE);
        }else if (GlobalConstants.EXAM_STATE.CR_ExamStatusPassed.value().equals(examState)){
            showOrHideExamResult(View.VISIBLE);
        }else if (GlobalConstants.EXAM_STATE.CR_ExamStatusExpired.value().equals(examState)){
            showOrHideExamExpired(View.VISIBLE);
        }else if (GlobalConstants.EXAM_STATE.CR_ExamStatusNotPassed.value().equals(examState)){
            showOrHideExamResult(View.VISIBLE);
        }else if (GlobalConstants.EXAM_STATE.CR_ExamStatusMarking.value().equals(examState)){
            showOrHideExamInfo(View.VISIBLE);
            showOrHideExamNotice(View.VISIBLE);
        }
    }

    /**
     * Same reset-then-reveal pattern for simulate exams, but completed is the only result state,
     * and every status not matched, unknown ones included, falls to the expired display. Because
     * showOrHideExamExpired always hides the record entries, the initial GONE pass must run before
     * the completed branch turns them on.
     */
    private void initSimulateViewState(String examState){
        passMarkScoreLayout.setVisibility(View.GONE);
        examTestTimeLayout.setVisibility(View.GONE);

        showOrHideExamInfo(View.GONE);
        showOrHideExamNotice(View.GONE);//FORMAL，SIMULATE'
        showOrHideExamResult(View.GONE);
        showOrHideExamExpired(View.GONE);

        if (GlobalConstants.EXAM_STATE.CR_ExamStatusNotBegin.value().equals(examState)){
            showOrHideExamInfo(View.VISIBLE);
            showOrHideExamNotice(View.VISIBLE);
        }else if (GlobalConstants.EXAM_STATE.CR_ExamStatusNotJoin.value().equals(examState)){
            showOrHideExamInfo(View.VISIBLE);
            showOrHideExamNotice(View.VISIBLE);
        }else if (GlobalConstants.EXAM_STATE.CR_ExamStatusExaming.value().equals(examState)){
            showOrHideExamInfo(View.VISIBLE);
            showOrHideExamNotice(View.VISIBLE);
        }else if (GlobalConstants.EXAM_STATE.CR_ExamStatusCompleted.value().equals(examState)){
            showOrHideExamResult(View.VISIBLE);
            examRecordTv.setVisibility(View.VISIBLE);
            examRecordImg.setVisibility(View.VISIBLE);
        }else {
            // 其余状态均按已过期显示
            showOrHideExamExpired(View.VISIBLE);
        }
        // Listeners are attached whatever the state; hidden entries simply receive no taps.
        examRecordTv.setOnClickListener(this);
        examRecordImg.setOnClickListener(this);
    }

    /**
     * Course exams branch on pass_status rather than status. "0" and "1" show the result block and
     * record entries. "2" and "3" show the expired image with the new_exam_not_notice_bg drawable,
     * then mark the result block INVISIBLE so it keeps its space. The questions row is reused for
     * remaining attempts and overwrites the question count that showHead put there.
     */
    private void initCourseViewState(String pass_status){
        examSurplusNumLayout.setVisibility(View.GONE);

        hideExamTime();
        showOrHideExamInfo(View.GONE);//FORMAL，SIMULATE'
        showOrHideExamNotice(View.GONE);
        showOrHideExamResult(View.GONE);
        showOrHideExamExpired(View.GONE);

        if ("1".equals(pass_status) || "0".equals(pass_status)){
            showOrHideExamResult(View.VISIBLE);//FORMAL，SIMULATE'
            examRecordTv.setVisibility(View.VISIBLE);
            examRecordImg.setVisibility(View.VISIBLE);
        }else if ("2".equals(pass_status) || "3".equals(pass_status)){
            showOrHideExamExpired(View.VISIBLE);
            uncommittedExamImg.setImageResource(R.drawable.new_exam_not_notice_bg);
            // showOrHideExamExpired has just set this block VISIBLE; this overrides it so only its
            // space remains.
            examResultLayout.setVisibility(View.INVISIBLE);
        }

        questionsNumInfoTv.setText("剩余次数");
        // Remaining attempts are the allowed count minus the number of history records. For
        // example, exam_count "5" with 2 records gives 3, and with 7 records gives -2, which is
        // clamped to 0. An empty count reads as 0, and is_can_exam "1" with a count of 0 shows the
        // unlimited text instead. A non-numeric count makes parseInt throw NumberFormatException.
        int exam_count=TextUtils.isEmpty(detailBean.getExam_count())?0:Integer.parseInt(detailBean.getExam_count());
        int size=ListUtils.isEmpty(detailBean.getList())?0:detailBean.getList().size();
        int balanceCount=exam_count-size;
        if (balanceCount<0)balanceCount=0;
        if ("1".equals(detailBean.getIs_can_exam()) && exam_count==0){
            questionsNumTv.setText("无限次");
        }else {
            questionsNumTv.setText(String.valueOf(balanceCount));
        }
        examRecordTv.setOnClickListener(this);
        examRecordImg.setOnClickListener(this);
    }

    private void hideExamTime(){
        getView(R.id.common_icon_time_layout).setVisibility(View.GONE);
    }

    /**
     * Fills the header from detailBean. A begin or end time equal to "无" is shown as is; any other
     * value goes through controller.changeTimeFormat. Score and pass score use the default-locale
     * NumberFormat, which prints at most three fraction digits and drops trailing zeros, e.g. 85.0
     * as 85.
     */
    private void showHead() {
        setText(R.id.exam_name, detailBean.getName());
        String startTime = "无".equals(detailBean.getBegin_time())?"无":controller.changeTimeFormat(detailBean.getBegin_time());
        getTextView(R.id.more_test_exam_begin_time).setText(startTime);

        String endTime = "无".equals(detailBean.getEnd_time())?"无":controller.changeTimeFormat(detailBean.getEnd_time());
        getTextView(R.id.more_test_exam_end_time).setText(endTime);

        // 考试时长
        String examTime = detailBean.getTest_time();
        Log.d("zhangsan","examTime="+examTime);
        getTextView(R.id.exam_test_time).setText(examTime);
        // 总分
        String score = NumberFormat.getInstance().format(detailBean.getScore());
        getTextView(R.id.exam_total_score).setText(score);
        // 及格分
        String pass_score = NumberFormat.getInstance().format(detailBean.getPass_score());
        getTextView(R.id.pass_mark_score).setText(pass_score);
        // 题目数
        questionsNumTv.setText(detailBean.getQuestion_num());
        // 剩余次数
        examSurplusNumTv.setText(detailBean.getBalance_count());
        // 考试简介
        setText(R.id.examBrief, detailBean.getDescription());
        // 考试说明
        examNoticeTv.setText(detailBean.getNotes());
    }

    /**
     * Colors the characters from start inclusive to end exclusive with the given color resource.
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge uncolored. The indices
     * must satisfy 0 ≤ start ≤ end ≤ length, or setSpan throws.
     */
    protected SpannableStringBuilder setTxtStyle(String leftMsg,int start,int end,int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(leftMsg);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                ResourceUtils.getColor(color));
        builder.setSpan(colorSpan, start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /***
     * 考试 底部按钮显示，状态显示
     */
    public void showExamStateBtn(String status) {
        // The enabled states are exactly those clickExamBtn acts on: not joined and in progress
        // (start the paper), and passed and not passed (view answers). An unmatched status leaves
        // the previous text and enabled flag untouched.
        if (GlobalConstants.EXAM_STATE.CR_ExamStatusNotBegin.value().equals(status)) {// 未开始
            examBtn.setText("即将开考");
            examStateTv.setText("未开始");
            setExamBtnEnabled(false);
        } else if (GlobalConstants.EXAM_STATE.CR_ExamStatusNotJoin.value().equals(status)) {// 待考试
            examStateTv.setText("待考试");
            examBtn.setText("开始考试");
            setExamBtnEnabled(true);
        } else if (GlobalConstants.EXAM_STATE.CR_ExamStatusExaming.value().equals(status)) {// 考试中
            examStateTv.setText("考试中");
            examBtn.setText("继续考试");
            setExamBtnEnabled(true);
        } else if (GlobalConstants.EXAM_STATE.CR_ExamStatusPassed.value().equals(status)) {// 已通过
            examStateTv.setText("已通过");
            examBtn.setText("查看答卷");
            setExamBtnEnabled(true);
        } else if (GlobalConstants.EXAM_STATE.CR_ExamStatusExpired.value().equals(status)) {// 已过期
            examStateTv.setText("已过期");
            examBtn.setText("已过期");
            setExamBtnEnabled(false);
        } else if (GlobalConstants.EXAM_STATE.CR_ExamStatusNotPassed.value().equals(status)) {// 未通过
            examStateTv.setText("未通过");
            examBtn.setText("查看答卷");
            setExamBtnEnabled(true);
        } else if (GlobalConstants.EXAM_STATE.CR_ExamStatusMarking.value().equals(status)) {//待评卷
            examStateTv.setText("待评卷");
            examBtn.setText("待评卷");
            setExamBtnEnabled(false);
        }
    }

    /***
     * 考试 底部按钮显示，状态显示
     */
    public void showSimulateStateBtn(String status) {
        // For not joined, the label depends on is_joined, matching clickSimulateExamBtn, which
        // starts the exam when is_joined is "1" and sends a join request otherwise. Passed, not
        // passed and marking have no branch here and leave the button as it was.
        if (GlobalConstants.EXAM_STATE.CR_ExamStatusNotBegin.value().equals(status)) {// 未开始
            examStateTv.setText("未开始");
            examBtn.setText("即将开考");
            setExamBtnEnabled(false);
        } else if (GlobalConstants.EXAM_STATE.CR_ExamStatusNotJoin.value().equals(status)) {// 待开始
            examStateTv.setText("待开始");
            if ("1".equals(detailBean.getIs_joined()))
                examBtn.setText("开始考试");
            else
                examBtn.setText("我要参加");
            setExamBtnEnabled(true);
        } else if (GlobalConstants.EXAM_STATE.CR_ExamStatusExaming.value().equals(status)) {// 考试中
            examStateTv.setText("考试中");
            examBtn.setText("继续考试");
            setExamBtnEnabled(true);
        } else if (GlobalConstants.EXAM_STATE.CR_ExamStatusExpired.value().equals(status)) {// 已过期
            examStateTv.setText("已过期");
            examBtn.setText("已过期");
            setExamBtnEnabled(false);
        } else if (GlobalConstants.EXAM_STATE.CR_ExamStatusCompleted.value().equals(status)) {// 已完成

            examStateTv.setText("已完成");

            // A completed exam can be retaken while attempts remain. The unlimited text, or a
            // positive number such as "2", enables the button. "0", a negative number or an empty
            // value disables it with the zero-attempts label. Any other non-numeric value makes
            // parseInt throw.
            if ("无限次".equals(detailBean.getBalance_count())){
                examBtn.setText("开始考试");
                setExamBtnEnabled(true);
            }else {
                if (!TextUtils.isEmpty(detailBean.getBalance_count()) && Integer.parseInt(detailBean.getBalance_count())>0) {
                    examBtn.setText("开始考试");
                    setExamBtnEnabled(true);
                }else {
                    examBtn.setText("剩余考试次数为0");
                    setExamBtnEnabled(false);
                }

            }
        }
    }

    private void showCourseStateBtn(String status) {
        // Shows the record entries up front; initCourseViewState runs afterwards and hides them
        // again unless pass_status is "0" or "1".
        examRecordTv.setVisibility(View.VISIBLE);
        examRecordImg.setVisibility(View.VISIBLE);

        // is_can_exam "0" turns the action into viewing answers. clickCourseExamBtn follows the
        // same flag and opens the first history record in that case.
        if ("0".equals(status)) {// 未通过
            examStateTv.setText("未通过");
            if ("0".equals(detailBean.getIs_can_exam()))
                examBtn.setText("查看答卷");
            else
                examBtn.setText("开始考试");
            setExamBtnEnabled(true);
        } else if ("1".equals(status)) {// 已通过
            examStateTv.setText("已通过");
            if ("0".equals(detailBean.getIs_can_exam()))
                examBtn.setText("查看答卷");
            else
                examBtn.setText("开始考试");
            setExamBtnEnabled(true);
        } else if ("2".equals(status)) {// 待评卷
            examStateTv.setText("待评卷");
            examBtn.setText("待评卷");
            setExamBtnEnabled(false);
        } else if ("3".equals(status)) {// 开始考试
            if ("0".equals(detailBean.getIs_can_exam())){
                examBtn.setText("剩余考试次数为0");
                setExamBtnEnabled(false);
            }else {
                examBtn.setText("开始考试");
                setExamBtnEnabled(true);
            }
        }
    }

    private void setExamBtnEnabled(boolean isEnabled) {
        examBtn.setEnabled(isEnabled);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_activity_backImage:
                passBack();
                break;
            case R.id.my_apply:
                // Only the main button checks the network; a failed check shows a toast and skips
                // clickBtn.
                if (!PhoneUtils.isNetworkOk(mContext)) {
                    ToastUtils.show(mContext, R.string.common_network_wrong);
                    return;
                }
                clickBtn();
                break;
            case R.id.exam_record_img:
            case R.id.exam_record_tv:
                // Only course exams hand their loaded history list to the popup; other kinds pass
                // null along with the exam id.
                List<CourseExamHistoryBean> data=null;
                if ("COURSE".equals(mExamType)){
                    data=detailBean.getList();
                }
                examRecordPop=new ExamRecordPop(this,detailBean.getMy_id(),data);
                // A chosen record id opens its result through the controller for the current kind.
                // Simulate goes through simuExamDetailController's pager with 4 and true; course
                // goes through coursePagerController with 2 and false. Formal exams keep the
                // record entries hidden, and a selection there would trigger nothing.
                examRecordPop.setItemClick(new ExamRecordPop.IOnItemClick() {
                    @Override
                    public void itemClick(String id) {
                        Log.d("zhangsan","id="+id);
                        if ("SIMULATE".equals(mExamType)){
                            simuExamDetailController.getPagerController().requestViewExamResult(id,4,true);
                        }else if ("COURSE".equals(mExamType)){
                            coursePagerController.requestViewExamResult(id,2,false);
                        }
                    }
                });
                examRecordPop.showPopup(getWindow().getDecorView());

                break;
            default:
                break;
        }
    }

    /**
     * When the bean's status equals the not-joined value, every CarchMyAnswerBean row in the
     * LitePal database is deleted before dispatch. Dispatch then uses mExamType; PATH or unknown
     * types do nothing.
     */
    private void clickBtn() {
        if (GlobalConstants.EXAM_STATE.CR_ExamStatusNotJoin.value().equals(detailBean.getStatus())){
            DataSupport.deleteAll(CarchMyAnswerBean.class);
        }

        Log.d("zhangsan","mExamType="+mExamType+"   id="+detailBean.getMy_id());
        if ("FORMAL".equals(mExamType)){//正式考试
            clickExamBtn();
        }else if ("SIMULATE".equals(mExamType)){//SIMULATE模拟考试
            clickSimulateExamBtn();
        }else if ("COURSE".equals(mExamType)){//课后考试
            clickCourseExamBtn();
        }
    }

    /**
     * Shared by the back icon and the hardware back key. The static isShare flag opens
     * MainActivity first and is reset so later back presses skip it. For course exams with
     * pass_status "0" or "1", result code 6 is set carrying the pass status under
     * ExamPagerController.examStatus and is_can_exam under "IS_CAN_EXAM". Other cases finish
     * without setting a result here.
     */
    private void passBack(){
        if (isShare){
            ActivityUtils.startActivity(this,MainActivity.class);
            isShare=false;
        }
        /**返回课程详情，提交课后考试返回*/
        if ("COURSE".equals(detailBean.getExam_type()) && ( "1".equals(detailBean.getPass_status()) || "0".equals(detailBean.getPass_status()))){
            Intent intent=new Intent();
            intent.putExtra(ExamPagerController.examStatus,detailBean.getPass_status());
            intent.putExtra("IS_CAN_EXAM",detailBean.getIs_can_exam());
            setResult(6,intent);
        }
        ActivityUtils.finishActivity(ExamDetailActivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs passBack; false is returned for every key, including back.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            passBack();
        }
        return false;
    }
    /***正式考试*/
    private void clickExamBtn() {
        // Not joined and in progress both request the paper for the exam id with an empty second
        // argument. Passed and not passed open the result with 1 and false. Other states do
        // nothing, matching the disabled button.
        if (GlobalConstants.EXAM_STATE.CR_ExamStatusNotJoin.value().equals(detailBean.getStatus()) || GlobalConstants.EXAM_STATE.CR_ExamStatusExaming.value().equals(detailBean.getStatus())) // 开始考试
            controller.getPagerController().requesExamInfo(detailBean.getMy_id(), "");
        else if (GlobalConstants.EXAM_STATE.CR_ExamStatusPassed.value().equals(detailBean.getStatus()) || GlobalConstants.EXAM_STATE.CR_ExamStatusNotPassed.value().equals(detailBean.getStatus())){
            controller.getPagerController().requestViewExamResult(detailBean.getMy_id(), 1,false);
        }
    }
    /***模拟考试*/
    private void clickSimulateExamBtn() {
        // Completed shares this path, which is how a retake enabled by showSimulateStateBtn is
        // started: is_joined "1" starts it, otherwise a join request is sent.
        if (GlobalConstants.EXAM_STATE.CR_ExamStatusNotJoin.value().equals(detailBean.getStatus())
                || GlobalConstants.EXAM_STATE.CR_ExamStatusExaming.value().equals(detailBean.getStatus())
                || GlobalConstants.EXAM_STATE.CR_ExamStatusCompleted.value().equals(detailBean.getStatus())) { // 开始考试
            if ("1".equals(detailBean.getIs_joined())) {
                simuExamDetailController.requesStartExam(detailBean.getMy_id());
            } else {
                simuExamDetailController.requesEnJOINExam(detailBean.getMy_id());
            }
        }
    }
    /***课后考试*/
    private void clickCourseExamBtn() {
        // is_can_exam "1" requests a new paper, with "0" as the second argument. A course in a map
        // uses its exam id through requestExamInfoForMap; otherwise the course id is used.
        // Otherwise, pass_status "0" or "1" opens the result of the first history record, and
        // nothing happens when the list is empty; "3" requests the paper by course id.
        if ("1".equals(detailBean.getIs_can_exam())){//开始考试
            if (detailBean.isCourse_in_map()){
                String id=detailBean.getExamId();
                coursePagerController.requestExamInfoForMap(id,"0");
            }else {
                String id=detailBean.getCourseId();
                coursePagerController.requesExamInfo(id,"0");
            }
        }else {
            if ("0".equals(detailBean.getPass_status()) || "1".equals(detailBean.getPass_status())) {
                List<CourseExamHistoryBean>list=detailBean.getList();
                if (!ListUtils.isEmpty(list)) {
                    String id = list.get(0).getResult_id();
                    coursePagerController.requestViewExamResult(id, 2, false);
                }
            }else if ("3".equals(detailBean.getPass_status())) {
                coursePagerController.requesExamInfo(detailBean.getCourseId(), "0");
            }
        }
    }

    /**
     * Opens ExamPagerActivity for a course exam with request code 2. exam_id is added only for map
     * courses, while the course id and name are always sent. onActivityResult re-requests the
     * detail for any result under this code, since only request code 404 skips that.
     */
    public void animView() {
        Intent intent = new Intent(this, ExamPagerActivity.class);
        intent.putExtra("show_style", "show_exam");
        intent.putExtra("exam_type", "course_exam");
        if (detailBean.isCourse_in_map())
            intent.putExtra("exam_id",detailBean.getExamId());
        intent.putExtra("course_id", detailBean.getCourseId());
        intent.putExtra("course_name", detailBean.getCourseName());
        ActivityUtils.startActivityForResult(this, intent, 2);
    }

    /**
     * Actions "1" and "3" set the cancel label and "2" the start label, each with its own toast;
     * any other value shows the failure toast. Every branch then re-requests the detail.
     */
    public void applyExamSuccess(String action) {
        if (action.equals("1")) {
            examBtn.setText(preStr(R.string.exam_detail_bottom_exam_cancle));
            ToastUtils.show(mContext, preStr(R.string.exam_detail_bottom_exam_apply_success));
        } else if (action.equals("2")) {

            examBtn.setText(preStr(R.string.exam_detail_bottom_exam_start));
            ToastUtils.show(mContext, preStr(R.string.exam_detail_bottom_exam_apply_success));
        } else if (action.equals("3")) {
            examBtn.setText(preStr((R.string.exam_detail_bottom_exam_cancle)));
            ToastUtils.show(mContext, preStr(R.string.exam_detail_bottom_exam_enjoyed_hint));
        }else {
            ToastUtils.show(mContext, preStr(R.string.exam_detail_bottom_exam_apply_fail));
        }
        requesExamDetail();
    }

    /**
     * Only "1" counts as success and restores the join label; the detail is re-requested either
     * way.
     */
    public void unApplyExamSuccess(String action) {
        if (action.equals("1")) {
            examBtn.setText(preStr(R.string.exam_detail_bottom_exam_enjoy));
            ToastUtils.show(mContext, preStr(R.string.exam_detail_bottom_exam_unapply_success));
        }else {
            ToastUtils.show(mContext, preStr(R.string.exam_detail_bottom_exam_unapply_fail));
        }
        requesExamDetail();
    }

    /**
     * A null result is ignored. The new bean first takes the current course id and exam type,
     * because initStateViews and requesExamDetail branch on the type and course requests use the
     * course id.
     */
    public void detailExamSuccess(ExamDetailBean result) {
        if(result != null) {
            result.setCourseId(detailBean.getCourseId());
            detailBean=result;
            detailBean.setExam_type(mExamType);

            initStateViews();
        }
    }

    /**
     * "0" turns left_time, a count of minutes, into the waiting toast through calculTime; "1"
     * requests the paper with "0"; "2" shows the start-over toast. Other values do nothing.
     */
    public void startExamSuccess(ExamIsBeginBean result) {
        String action = result.getResult();
        if (action.equals("0")) {// 没有开始考试
            calculTime(result.getLeft_time());
        } else if (action.equals("1")) {
            controller.getPagerController().requesExamInfo(detailBean.getMy_id(), "0");
        } else if (action.equals("2")) {
            ToastUtils.show(mContext, preStr(R.string.exam_detail_bottom_exam_start_over));
        }
    }

    /**
     * Same mapping for simulate exams, through the simulate controller's pager, plus "3", which
     * shows the exam_detail_bottom_exam_no_time toast.
     */
    public void startSimuExamSuccess(ExamIsBeginBean result) {
        String action = result.getResult();
        if (action.equals("0")) { // 还没开始
            calculTime(result.getLeft_time());
        } else if (action.equals("1")) {// 可以考试，获取试卷准备考试
            simuExamDetailController.getPagerController().requesExamInfo(detailBean.getMy_id(), "0");
        } else if (action.equals("2")){
            ToastUtils.show(mContext, preStr(R.string.exam_detail_bottom_exam_start_over));
        } else if (action.equals("3")) {
            ToastUtils.show(mContext, preStr(R.string.exam_detail_bottom_exam_no_time));
        }
    }
    /**计算剩余时间*/
    private void calculTime(int intTime) {
        // Splits a count of minutes into days, hours and minutes and puts the result into the
        // start_never template at %s. Example: 1500 gives 25 hours, so 1 day, 25 % 24 = 1 hour and
        // 1500 % 60 = 0 minutes. 90 gives 1 hour 30 minutes, and 45 shows only minutes. Zero shows
        // the begin hint instead, and a negative value takes the minutes branch. Each message goes
        // to the styler whose markers it contains.
        if (intTime >= 60) {
            int hour = intTime / 60;
            if (hour >= 24) {
                int day = hour / 24;
                String leftMsg = preStr(R.string.exam_detail_bottom_exam_start_never).replace("%s",
                        day + ResourceUtils.getString(R.string.exam_pager_day)
                                + hour % 24
                                + ResourceUtils.getString(R.string.exam_pager_hour)
                                + intTime % 60
                                + ResourceUtils.getString(R.string.exam_pager_minue));
                setDayHourMinuTxtStyle(leftMsg);
            } else {
                String leftMsg = preStr(R.string.exam_detail_bottom_exam_start_never).replace("%s",
                        hour + ResourceUtils.getString(R.string.exam_pager_hour)
                                + intTime % 60 + ResourceUtils.getString(R.string.exam_pager_minue));
                setHourMinuTxtStyle(leftMsg);
            }
        } else if (intTime == 0) {
            ToastUtils.show(mContext, ResourceUtils.getString(R.string.exam_detail_bottom_exam_begin_exam_hint));
        } else {
            String leftMsg = preStr(R.string.exam_detail_bottom_exam_start_never)
                    .replace("%s", intTime + ResourceUtils.getString(R.string.exam_pager_minue));
            setMinuTxtStyle(leftMsg);
        }
    }

    /***显示开始时间*/
    private void setDayHourMinuTxtStyle(String leftMsg) {
        // Colors the day, hour and minute numbers. Each span starts one character past the last
        // occurrence of the preceding marker (have, day, hour) and ends at the last occurrence of
        // the next marker. The +1 therefore steps exactly past a marker only when it is one
        // character long. Every marker must appear in the message, since lastIndexOf gives -1
        // otherwise and the span range becomes invalid.
        SpannableStringBuilder builder = new SpannableStringBuilder(leftMsg);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                ResourceUtils.getColor(R.color.exam_pager_orang));
        builder.setSpan(colorSpan,
                leftMsg.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_have)) + 1,
                leftMsg.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_day)),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // This span runs from the day marker to the hour marker.
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(
                ResourceUtils.getColor(R.color.exam_pager_orang));
        builder.setSpan(colorSpan2,
                leftMsg.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_day)) + 1,
                leftMsg.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_hour)),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(
                ResourceUtils.getColor(R.color.exam_pager_orang));
        builder.setSpan(colorSpan3,
                leftMsg.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_hour)) + 1,
                leftMsg.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_minue)),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ToastUtils.show(mContext, builder);
    }

    /**
     * Same technique for the hours-and-minutes message: one span from after the have marker to the
     * hour marker, and one from after the hour marker to the minute marker.
     */
    private void setHourMinuTxtStyle(String leftMsg) {
        SpannableStringBuilder builder = new SpannableStringBuilder(leftMsg);
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(
                ResourceUtils.getColor(R.color.exam_pager_orang));
        builder.setSpan(colorSpan2,
                leftMsg.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_have)) + 1,
                leftMsg.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_hour)),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(
                ResourceUtils.getColor(R.color.exam_pager_orang));
        builder.setSpan(colorSpan3,
                leftMsg.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_hour)) + 1,
                leftMsg.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_minue)),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ToastUtils.show(mContext, builder);
    }

    /**
     * Single span from after the have marker to the minute marker, used for waits under an hour.
     */
    private void setMinuTxtStyle(String leftMsg) {
        SpannableStringBuilder builder = new SpannableStringBuilder(leftMsg);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                ResourceUtils.getColor(R.color.exam_pager_orang));
        builder.setSpan(colorSpan,
                leftMsg.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_have)) + 1,
                leftMsg.lastIndexOf(ResourceUtils.getString(R.string.exam_pager_minue)),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ToastUtils.show(mContext, builder);
    }

    /**
     * Only ExamDetailController is handed to SimpleActivity.
     */
    @Override
    public SimpleActivity.SimpleControllerImpl getController() {
        return controller;
    }

    /**
     * Returns the current bean, which detailExamSuccess may have replaced since launch.
     */
    public ExamDetailBean getDetailBean() {
        return detailBean;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Re-requests the detail through the controller for the bean's type. ID is first set to the
     * exam id, and for COURSE only it is overwritten with the course id, matching what
     * initStateViews stores. PATH uses the simulate controller's path request; other types request
     * nothing but still update ID.
     */
    private void requesExamDetail(){
        ID=detailBean.getMy_id();
        if ("FORMAL".equals(detailBean.getExam_type())){
            controller.requesExamDetail(detailBean.getMy_id());
        }else if ("SIMULATE".equals(detailBean.getExam_type())){
            simuExamDetailController.requesExamDetail(detailBean.getMy_id());
        }else if ("COURSE".equals(detailBean.getExam_type())){
            coursePagerController.requesExamDetail(detailBean.getCourseId());
            ID=detailBean.getCourseId();
        }else if ("PATH".equals(detailBean.getExam_type())){
            simuExamDetailController.requestPathExamDetail(detailBean.getMy_id());
        }
    }

    /**
     * Empty notes force both views GONE whatever was asked, so callers can always pass VISIBLE.
     */
    private void showOrHideExamNotice(int visible){
        if (TextUtils.isEmpty(detailBean.getNotes())) {
            examNoticeLayout.setVisibility(View.GONE);
            examNoticeTv.setVisibility(View.GONE);
        }else {
            examNoticeLayout.setVisibility(visible);
            examNoticeTv.setVisibility(visible);
        }
    }
    /**
     * Empty description forces both views GONE regardless of the requested visibility.
     */
    private void showOrHideExamInfo(int visible){
        if (TextUtils.isEmpty(detailBean.getDescription())) {
            examInfoLayout.setVisibility(View.GONE);
            examBrief.setVisibility(View.GONE);
        }else {
            examInfoLayout.setVisibility(visible);
            examBrief.setVisibility(visible);
        }
    }

    /**
     * Visibility is applied first, and GONE returns early, so the parsing below runs only when the
     * block is shown.
     */
    private void showOrHideExamResult(int visible){

        examResultLayout.setVisibility(visible);
        examResultContextLayout.setVisibility(visible);
        examScoreInfoTv.setVisibility(visible);
        if (visible==View.GONE){
            return;
        }
        // Course exams pick the message from pass_status "1" or "0", formal exams from the passed
        // or not-passed status; simulate exams and all other cases get empty text.
        if ("COURSE".equals(mExamType)){
            if ("1".equals(detailBean.getPass_status())){
                examScoreInfoTv.setText("恭喜通过考试，请再接再厉！");
            }else if ("0".equals(detailBean.getPass_status())){
                examScoreInfoTv.setText("很遗憾未通过，同志仍需努力！");
            }else {
                examScoreInfoTv.setText("");
            }
        }else if ("FORMAL".equals(mExamType)){
            if (GlobalConstants.EXAM_STATE.CR_ExamStatusPassed.value().equals(detailBean.getStatus())){
                examScoreInfoTv.setText("恭喜通过考试，请再接再厉！");
            }else if (GlobalConstants.EXAM_STATE.CR_ExamStatusNotPassed.value().equals(detailBean.getStatus())){
                examScoreInfoTv.setText("很遗憾未通过，同志仍需努力！");
            }else {
                examScoreInfoTv.setText("");
            }
        }else if ("SIMULATE".equals(mExamType)){
            examScoreInfoTv.setText("");
        }

        // point, correct_num and question_num are parsed as floats, so each must be a numeric
        // string whenever the block is shown. Progress is the percentage correct: 8 of 10 gives
        // 0.8 × 100 = 80, passed to the circular progress animation.
        float  score=Float.parseFloat(detailBean.getPoint());
        fractionTv.setText(NumberFormat.getInstance().format(score));
        handExamTime.setText(detailBean.getAnswer_time());
        accuracyRateTv.setText(detailBean.getCorrect_num()+"/"+detailBean.getQuestion_num());
        float progress=(Float.parseFloat(detailBean.getCorrect_num())/Float.parseFloat(detailBean.getQuestion_num()))*100;
        accuracyCircularProgress.startAnimator(progress);
    }

    /**
     * Also hides the record entries whatever visibility is passed, so callers that want them shown
     * must set them after this call, as the completed and course branches do.
     */
    private void showOrHideExamExpired(int visible){
        examResultLayout.setVisibility(visible);
        uncommittedExamImg.setVisibility(visible);

        examRecordTv.setVisibility(View.GONE);
        examRecordImg.setVisibility(View.GONE);
    }

    /**
     * A FINISH_CODE result is passed on to this screen's caller through setResult. A non-OK result
     * for request code 404 returns without refreshing. Every other combination, RESULT_OK
     * included, re-requests the detail.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode!= Activity.RESULT_OK){
            if (resultCode==ExamPagerActivity.FINISH_CODE){
                setResult(resultCode,data);
            }else if (requestCode==404){
                return;
            }
        }
        requesExamDetail();
    }

    @Override
    public int getLayout() {
        return R.layout.exam_activity_detail;
    }
}
