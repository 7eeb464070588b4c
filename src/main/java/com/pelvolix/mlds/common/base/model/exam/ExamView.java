/*
 * Hosts an exam screen inside an ExamPagerActivity: a top bar, a pager of question pages, a
 * slide-in answer panel, a result view and previous/next buttons, all inflated from one layout.
 * The constructor only inflates the layout. setExamView must run afterwards to look up the
 * children, link the pager and top bar back to this view, and install click and touch handling.
 * Every touch passes through dispatchTouchEvent, which records where a gesture starts and opens
 * the answer panel on a long enough downward swipe. The back key either closes that panel, offers
 * to save answers, or finishes the activity with a result.
 */
package com.pelvolix.mlds.common.base.model.exam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.DisplayUtils;

public class ExamView extends RelativeLayout implements View.OnClickListener {

    public static final String ONLYSHOWSCORE = "1";//只显示成绩
    public static final String SHOWMYANSWER = "2";//显示成绩、答案解析、我的答案
    public static final String SHOWRIGHTANSWER = "3";//显示成绩、答案、答案解析、我的答案
    //默认显示：只显示成绩
    public static String showResultStyle = ONLYSHOWSCORE;
    /**
     * Records whether the answer panel is open. It is set from outside through
     * setOpenExamAnswerView, and the back key and swipe handling read it to decide whether to
     * close or open the panel.
     */
    private boolean isOpenExamAnswerView;
    private ExamPagerActivity activity;
    private ExamViewPager examViewPager;
    private ExamTopView examTopView;
    private ExamAnswerView examAnswerView;
    private ExamResultView examResultView;
    /**
     * This is the minimum downward travel, in pixels, that opens the answer panel. The field
     * initializer runs after the superclass constructor, so getContext() is already available
     * here.
     */
    private final float DISTANCE = DisplayUtils.dip2px(getContext(), 100);
    private TextView nextQuestionBtn;
    private TextView preQuestionBtn;

    public ExamView(Context context) {
        this(context, null);
    }

    public ExamView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Any other host context leaves the view empty with a null activity, so setExamView cannot
        // work for it.
        if (!(context instanceof ExamPagerActivity))
            return;
        this.activity = (ExamPagerActivity) context;

        LayoutInflater.from(context).inflate(R.layout.common_exam_view, this, true);

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    /**
     * Call this only after construction, once the inflated children exist. showResultStyle is
     * static, so the value read here applies to every ExamView. It is replaced only when the
     * activity supplies a non-empty style.
     */
    public void setExamView() {
        if (activity.getMainInfoBean() != null && !TextUtils.isEmpty(activity.getMainInfoBean().getShowResultStyle()))
            showResultStyle = activity.getMainInfoBean().getShowResultStyle();//解析成绩显示类型
        examTopView = (ExamTopView) findViewById(R.id.examTopView);
        examViewPager = (ExamViewPager) findViewById(R.id.examViewPager);
        examAnswerView = (ExamAnswerView) findViewById(R.id.examAnswerView);
        examResultView = (ExamResultView) findViewById(R.id.examResultView);
        preQuestionBtn = (TextView) findViewById(R.id.preQuestionBtn);
        nextQuestionBtn = (TextView) findViewById(R.id.nextQuestionBtn);
        // An empty tag means the next button pages forward. ExamViewPager.onPageSelected switches
        // the tag to "submit" on the last page, and onClick checks for that.
        nextQuestionBtn.setTag("");

        // The answer panel and top bar are prepared before the pager's showView. That call reaches
        // both through this view, to fill the panel and to show the 1-of-N counter.
        examAnswerView.setActivity(activity);

        examTopView.showView(this);
        examViewPager.showView(this);

        preQuestionBtn.setOnClickListener(this);
        nextQuestionBtn.setOnClickListener(this);

        // Claiming ACTION_DOWN makes this view the receiver of the rest of any gesture that no
        // child consumed.
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return touch(motionEvent);
            }
        });
    }

    public boolean isOpenExamAnswerView() {
        return isOpenExamAnswerView;
    }

    public void setOpenExamAnswerView(boolean openExamAnswerView) {
        isOpenExamAnswerView = openExamAnswerView;
    }

    public ExamTopView getExamTopView() {
        return examTopView;
    }

    public ExamViewPager getExamViewPager() {
        return examViewPager;
    }

    public ExamAnswerView getExamAnswerView() {
        return examAnswerView;
    }

    public ExamResultView getExamResultView() {
        return examResultView;
    }

    /**
     * This always returns false, so the back key is never reported as handled here. If the panel
     * is open in answer mode ("show_exam"), the panel just closes. For the two exam types in
     * answer mode, an identity type other than "0" finishes at once with the pager's result data.
     * With "0", the cached answers are deleted first; an unsubmitted exam then gets the save
     * dialog and a submitted one finishes. In every other case, identity "0" in answer mode
     * without a submission gets the save dialog, and everything else finishes with the result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isOpenExamAnswerView && activity.isShowRightAnswer.equals("show_exam")) {
                /*
                    答案面板已打开->系统返回键->关闭答案面板
                 */
                examAnswerView.hideExamAnswerView();
            } else if ((activity.getExam_type().equals("exam_exam") ||
                    activity.getExam_type().equals("train_exam")) && activity.isShowRightAnswer.equals("show_exam")){
                /*
                    评估考试、能力测评->系统返回键->删除缓存的作答，未提交时弹出保存提示框，已提交则直接结束当前考试
                 */
                if (!activity.getIdentity_type().equals("0")){
                    Intent intent = activity.getController().getPagerController().getResultData();
                    activity.setResult(Activity.RESULT_OK, intent);
                    ActivityUtils.finishActivity(activity);
                }else{
                    if(activity.getCarchMyAnswerBean() != null){
                        activity.getCarchMyAnswerBean().delete();
                    }
                    if (!activity.isHasSubMit()) {
                        activity.getController().saveMyAnswerBeanDialog();
                    }else {
                        Intent intent = activity.getController().getPagerController().getResultData();
                        activity.setResult(Activity.RESULT_OK, intent);
                        ActivityUtils.finishActivity(activity);
                    }
                }
            } else {
                if (!activity.getIdentity_type().equals("0")){
                    /*
                        返回结果数据给上个页面并结束当前考试
                     */
                    Intent intent = activity.getController().getPagerController().getResultData();
                    activity.setResult(Activity.RESULT_OK, intent);
                    ActivityUtils.finishActivity(activity);
                }else{
                    /*
                    作答模式且用户未提交->弹出提示框是否保存进度
                    */
                    if (activity.isShowRightAnswer.equals("show_exam") && !activity.isHasSubMit()) {
                        activity.getController().saveMyAnswerBeanDialog();
                    }else{
                        Intent intent = activity.getController().getPagerController().getResultData();
                        activity.setResult(Activity.RESULT_OK, intent);
                        ActivityUtils.finishActivity(activity);
                    }
                }
            }
        }
        return false;
    }

    public TextView getPreQuestionBtn() {
        return preQuestionBtn;
    }

    public TextView getNextQuestionBtn() {
        return nextQuestionBtn;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.preQuestionBtn:
                examViewPager.setPreExamPager();
                break;
            case R.id.nextQuestionBtn:
                if ("submit".equals(((String) nextQuestionBtn.getTag()))) {
                    examTopView.getCommitBtn().performClick();
                } else {
                    examViewPager.setNextExamPager();
                }
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return NotWithGesture(ev);// 上下滚动不带手势
    }

    /**
     * Holds the Y of the current gesture's ACTION_DOWN. Both NotWithGesture and touch write it,
     * and it is reset to 0 after each ACTION_UP.
     */
    private float mDownY;

    /**
     * Compares the lift Y with the down Y. If it grew by at least DISTANCE while no page drag is
     * in progress, the closed answer panel opens and the ACTION_UP is consumed, so the children
     * never see the release. For example, if DISTANCE is 200, a press at y=300 lifted at y=520
     * gives 220 and opens the panel. Lifted at y=450 it gives 150, and dispatch goes on as usual.
     */
    private boolean NotWithGesture(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // isTransform is false only while a finger drags between pages, so a diagonal page
            // swipe does not also open the panel.
            if (Math.abs(ev.getY()) - Math.abs(mDownY) >= DISTANCE && examViewPager.isTransform()) {
                mDownY = 0;
                if (!isOpenExamAnswerView()) {
                    getExamAnswerView().showExamAnswerView();
                    return true;
                }
            }
            mDownY = 0;
        }

        return super.dispatchTouchEvent(ev);
    }

    private VelocityTracker velocityTracker;// 手势速度的跟踪器

    private boolean withGesture(MotionEvent ev) {
        velocityTracker.addMovement(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            if (examViewPager.isTransform()) {
                velocityTracker.computeCurrentVelocity(1000);
                int ySpeed = (int) velocityTracker.getYVelocity();
                if (isOpenExamAnswerView()) {
                    if (getExamAnswerView().isScroll()) {
                        getExamAnswerView().onTouchUp(ySpeed);
                        getExamAnswerView().clearScroll();
                        return false;
                    } else if (ev.getY() - mDownY < 0 && getExamAnswerView().isScrollBottom()) {
                        getExamAnswerView().onTouchUp(ySpeed);
                        getExamAnswerView().clearScroll();
                        return false;
                    }
                } else {
                    getExamAnswerView().onTouchUp(ySpeed);
                    getExamAnswerView().clearScroll();
                }
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (examViewPager.isTransform()) {
                if (isOpenExamAnswerView()) {
                    if (getExamAnswerView().isScroll()) {
                        getExamAnswerView().moveView(ev.getY() - mDownY);
                        mDownY = ev.getY();
                        return false;
                    } else if (ev.getY() - mDownY < 0 && getExamAnswerView().isScrollBottom()) {
                        getExamAnswerView().moveView(ev.getY() - mDownY);
                        getExamAnswerView().startScroll();
                        mDownY = ev.getY();
                        return false;
                    }
                } else {
                    getExamAnswerView().moveView(ev.getY() - mDownY);
                    mDownY = ev.getY();
                }
            }
            mDownY = ev.getY();
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only for ACTION_DOWN, which is enough to keep the rest of the gesture coming to
     * this listener.
     */
    private boolean touch(MotionEvent motionEvent) {
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = motionEvent.getY();
            return true;
        } else {
            return false;
        }
    }

    public float getmDownY() {
        return mDownY;
    }

    public void setmDownY(float mDownY) {
        this.mDownY = mDownY;
    }
}
