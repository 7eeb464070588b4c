/*
 * Shows a slide-down answer sheet for an exam pager: one titled grid of question numbers per
 * group, plus summary counts at the top. initTags fills the counts in one of two modes chosen by
 * ExamPagerActivity.isShowRightAnswer: in "show_answer" mode each question is graded against the
 * activity's answer map and tagged right, wrong or abandon; otherwise answered, unanswered and
 * marked questions are counted. The panel opens and closes with 300 ms translate animations, or
 * follows a drag: moveView shifts it, onTouchUp animates the "valueY" property, and setValueY
 * calls show or hide when it reaches 0 or -bootom. setActivity must run before showView, and
 * showView before any show or hide call, because those paths read activity and examView.
 */
package com.pelvolix.mlds.common.base.model.exam;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamQuestionBean;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.SizeUtil;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExamAnswerView extends RelativeLayout implements View.OnClickListener {
    public static final boolean WITH_GESTURE = false;
    private Context mContext;
    protected LayoutInflater inflater ;
    private LinearLayout addCarView;

    private View answerCloseBtn;
    private ExamView examView;
    private List<ExamItemGridAdapter> adapters;
    private ExamPagerActivity activity;
    private TextView answerNumTv;
    private TextView answerAlreadyTv;
    private TextView noAnswerTv;
    private TextView signAnswerTv;
    private View signAnswerImg;
    /**
     * Count of unanswered questions, reset to zero and recounted by notShowAnswer and getNoAnswer.
     */
    private int noAnswer = 0;
    /**
     * The view's own height in pixels, taken from onSizeChanged; a translation of -bootom puts the
     * panel fully off the top.
     */
    private int bootom;
    private FrameLayout mainLayout ;
    private FrameLayout bootomLayout ;
    private ScrollView scrollView;
    /**
     * Drag flag: set by startScroll or an ACTION_DOWN on the bottom layout, cleared by
     * clearScroll, by any other touch action and whenever the panel is hidden.
     */
    private boolean isScroll = false;
    /**
     * Backing field for the "valueY" property that onTouchUp animates; ObjectAnimator reaches it
     * through getValueY and setValueY, so those method names must stay as they are.
     */
    private int valueY;
    /**
     * Current vertical offset while dragging: 0 is fully open and -bootom is fully hidden;
     * moveView and setValueY keep it inside that range.
     */
    private int mHeight;
    public ExamAnswerView(Context context) {
        this(context,null);
    }

    public ExamAnswerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExamAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below can find them at once.
        inflater.inflate(R.layout.common_exam_pager_answer_view, this, true);
        addCarView = (LinearLayout) findViewById(R.id.addCarView);
        answerCloseBtn = findViewById(R.id.answerCloseBtn);
        answerCloseBtn.setOnClickListener(this);
        closeAnswerTv = findViewById(R.id.close_answer_tv);
        closeAnswerTv.setOnClickListener(this);
        adapters = new ArrayList<>();

        answerNumTv = findViewById(R.id.answer_num_tv);
        answerAlreadyTv = findViewById(R.id.answer_already_tv);
        noAnswerTv = findViewById(R.id.no_answer_tv);
        signAnswerTv = findViewById(R.id.sign_answer_tv);
        signAnswerImg = findViewById(R.id.sign_answer_img);

        mainLayout = findViewById(R.id.main_layout);
        bootomLayout = findViewById(R.id.bootom_layout);
        scrollView = findViewById(R.id.scrollView);
    }

    /**
     * Splits the spare screen width evenly over the 5 gaps between 6 cells of 36dp, after 24dp
     * margins on both sides. Example at density 3 on a 1080 px screen: 1080 - 108*6 - 72*2 = 288,
     * and 288 / 5 = 57 px.
     */
    private int getItemSpacing() {
        int value = (PhoneUtils.getScreenWidth(getContext())
                - (int) (SizeUtil.dp2px(36f) * 6)
                - (int) SizeUtil.dp2px(24f) * 2) / 5;
        Log.d("examdev","value="+value);
        return value;
    }

    /**
     * Stores examView, refreshes the counts, then builds one row per group. Each adapter is kept
     * in adapters so the show paths can redraw cell colors later. Rows are only ever appended, so
     * each call adds another set.
     */
    public void showView(ExamView examView,List<ExamCarBean> carBeans){
        this.examView = examView;
        initTags();
        int spacing = getItemSpacing();
        for (ExamCarBean carBean : carBeans) {
            // Inflated against this view so its layout params resolve, but not attached here; it
            // is added to addCarView at the end of the loop.
            View view = inflater.inflate(R.layout.common_exam_pager_answer_car_item, this, false);
            TextView txtIndex = (TextView) view.findViewById(R.id.txtIndex);
            GridView itemGridview = (GridView)view.findViewById(R.id.itemGridview);
            itemGridview.setHorizontalSpacing(spacing);
            txtIndex.setText(carBean.getTypeName());
            // Final so the click listener can capture it; a grid position is an index into this
            // list.
            final List<ExamQuestionBean> examPagerBeans = carBean.getExamBeans();
            ExamItemGridAdapter adapter = new ExamItemGridAdapter(mContext,examPagerBeans);
            itemGridview.setAdapter(adapter);
            adapters.add(adapter);
            itemGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Moves the pager to the tapped question by its my_id, then closes the sheet
                    // with its animation.
                    ExamAnswerView.this.examView.getExamViewPager().setCurrentExamPager(examPagerBeans.get(position).getMy_id());
                    hideExamAnswerView();
                }
            });
            addCarView.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Cell adapter for one group's grid. For each item, initEvent gets the cell's text view
     * through the inherited TextView(id) call, writes the question index into it and picks colors
     * by the current mode.
     */
    class ExamItemGridAdapter extends SimpleBaseAdapter {

        public ExamItemGridAdapter(Context context , List<ExamQuestionBean> list) {
            super(context,list);
        }

        @Override
        public void initEvent(Object item) {
            ExamQuestionBean bean = (ExamQuestionBean) item;
            TextView txtItem = TextView(R.id.txtItem);
            txtItem.setText(String.valueOf(bean.getIndex()));
            if (ExamPagerActivity.isShowRightAnswer.equals("show_answer")){
                showShowAnswered(txtItem, bean);
            } else {
                showNoShowAnswered(txtItem, bean);
            }
        }

        /**
         * Checks the mark before the answer, so a question that is both marked and answered shows
         * the mark style.
         */
        private void showNoShowAnswered(TextView txtItem, ExamQuestionBean bean) {
            //bean.isSign判断是否有标记
            if (bean.isSign()) {
                txtItem.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.sign_answer_shape_bg));
                txtItem.setTextColor(Color.WHITE);
                //bean.isAnswered判断是否有答案
            } else if (bean.isAnswered()) {
                txtItem.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.answer_already_shape_bg));
                txtItem.setTextColor(Color.WHITE);

            } else {
                txtItem.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.no_answer_shape_bg));
                txtItem.setTextColor(Color.parseColor("#666666"));
            }
        }

        /**
         * Reads the tag that showAnswer wrote: "right" uses the answered style, "abandon" the
         * unanswered style, and any other value, such as "wrong", the error style. getRightOrWrong
         * must be non-null, so showAnswer must already have tagged this question.
         */
        private void showShowAnswered(TextView txtItem, ExamQuestionBean bean) {
            if (bean.getRightOrWrong().equals("right")){
                txtItem.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.answer_already_shape_bg));
                txtItem.setTextColor(Color.WHITE);
            } else if (bean.getRightOrWrong().equals("abandon")) {
                txtItem.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.no_answer_shape_bg));
                txtItem.setTextColor(Color.parseColor("#666666"));
            } else {
                txtItem.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_exam_result_error_bg));
                txtItem.setTextColor(Color.WHITE);
            }
        }

        @Override
        public int getLayout() {
            return R.layout.common_exam_pager_answer_car_choose_item;
        }
    }

    public void setActivity(ExamPagerActivity activity) {
        this.activity = activity;
    }

    private TextView closeAnswerTv;

    @Override
    public void onClick(View v) {
        // Both close controls take the same path.
        switch (v.getId()) {
            case R.id.answerCloseBtn:
                hideExamAnswerView();
                break;
            case R.id.close_answer_tv:
                hideExamAnswerView();
                break;
        }
    }

    private HashMap<String, ExamQuestionBean> maps;
    /**
     * Reloads the activity's cache when an activity is set, reads the question list from its
     * controller and writes the total count. An empty list stops there and leaves the other three
     * labels as they were.
     */
    private void initTags(){
        if(activity != null)
            activity.reLoadCarch();
        List<ExamQuestionBean> questionBeanList = activity.getController().getExamQuestionData();
        answerNumTv.setText("总题量"+"：[" +questionBeanList.size() +"题]");
        if (ListUtils.isEmpty(questionBeanList))return;
        if (ExamPagerActivity.isShowRightAnswer.equals("show_answer")){
            showAnswer(questionBeanList);
        } else {
            notShowAnswer(questionBeanList);
        }

    }

    /**
     * Grades by typeId: "1" and "3" compare one chosen option id, "2" compares a set of option
     * ids, and "5" relies on a score above zero. Other type ids are neither counted nor tagged.
     * With no answer map the method returns before any label changes.
     */
    private void showAnswer(List<ExamQuestionBean> questionBeanList) {
        int answerRight = 0;//答对
        int answerError = 0;//答错
        int answerAbandon = 0;//未作答
        String answer;
        if (activity.getAnswerMapJson() == null) {
            return;
        }
        for (ExamQuestionBean questionBean : questionBeanList) {
            //题目就看对不对，
            try {
                if (questionBean.getTypeId().equals("1") || questionBean.getTypeId().equals("3")){
                    answer = (String) activity.getAnswerMapJson().opt(questionBean.getMy_id());
                    // getAnswer holds indexes into getOptions; the first index picks the correct
                    // option, and its my_id is what a stored answer must equal. An empty index
                    // list throws here and is caught below.
                    String rightAnswerId = questionBean.getOptions().get(questionBean.getAnswer().get(0)).getMy_id();
                    if (StringUtils.isEmpty(answer)){
                        answerAbandon++;
                        questionBean.setRightOrWrong("abandon");
                    } else if (answer.equals(rightAnswerId)){
                        answerRight++;
                        questionBean.setRightOrWrong("right");
                    } else if (StringUtils.isEmpty(answer)){
                        answerAbandon++;
                        questionBean.setRightOrWrong("abandon");
                    } else {
                        answerError++;
                        questionBean.setRightOrWrong("wrong");
                    }
                } else if (questionBean.getTypeId().equals("2")){
                    //多选
                    answer = (String) activity.getAnswerMapJson().opt(questionBean.getMy_id());
                    // Answers for this type are comma-separated option ids. A missing or empty
                    // answer gives no elements, so it is counted as abandoned.
                    String[] split = StringUtils.isEmpty(answer) ? new String[0] : answer.split(",");
                    List<Integer> answerList = questionBean.getAnswer();
                    int answerSize = 0;
                    // Counts how many correct option ids appear among the chosen ones. Example:
                    // correct ids A and C; an answer of "A,C" gives length 2 and answerSize 2, so
                    // it is right; "A,B,C" has length 3, which differs from 2, so it is wrong; "A"
                    // has length 1, so it is wrong.
                    for (Integer integer : answerList) {
                        String string = questionBean.getOptions().get(integer).getMy_id();
                        for (String split1 : split) {
                            if(string.equals(split1)){
                                answerSize++;
                            }
                        }
                    }
                    if (split.length == 0){
                        answerAbandon++;
                        questionBean.setRightOrWrong("abandon");
                    } else if (split.length == questionBean.getAnswer().size() && answerSize == questionBean.getAnswer().size()){
                        answerRight++;
                        questionBean.setRightOrWrong("right");
                    } else if (StringUtils.isEmpty(answer)){
                        answerAbandon++;
                        questionBean.setRightOrWrong("abandon");
                    } else {
                        answerError++;
                        questionBean.setRightOrWrong("wrong");
                    }
                } else if (questionBean.getTypeId().equals("5")){
                    answer = (String) activity.getAnswerMapJson().opt(questionBean.getMy_id());
                    // A missing score is treated as not above zero.
                    Double score = (Double) activity.getQuestionScoreMapJson().opt(questionBean.getMy_id());
                    if (score != null && score > 0 && !StringUtils.isEmpty(answer)){
                        answerRight++;
                        questionBean.setRightOrWrong("right");
                    } else if (StringUtils.isEmpty(answer)){
                        answerAbandon++;
                        questionBean.setRightOrWrong("abandon");
                    } else {
                        answerError++;
                        questionBean.setRightOrWrong("wrong");
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }

        }
        // The labels are reused: answerAlreadyTv shows the right count, signAnswerTv the wrong
        // count, and the mark icon takes the error background to match the wrong cells.
        answerAlreadyTv.setText("答对"+"：[" +answerRight +"题]");
        noAnswerTv.setText("未作答"+"：[" + answerAbandon +"题]");
        signAnswerTv.setText("答错"+"：[" + answerError +"题]");
        signAnswerImg.setBackgroundResource(R.drawable.new_exam_result_error_bg);
    }

    /**
     * The mark count is independent of the other two, so one question can count as both answered
     * and marked.
     */
    private void notShowAnswer(List<ExamQuestionBean> questionBeanList) {
        int answerAlready = 0;
        noAnswer = 0;
        int signAnswer = 0;
        for (ExamQuestionBean questionBean : questionBeanList) {
            if (questionBean.isAnswered()) {
                answerAlready++;
            } else {
                noAnswer++;
            }
            if (questionBean.isSign()) {
                signAnswer++;
            }
        }
        answerAlreadyTv.setText("已作答"+"：[" +answerAlready +"题]");
        noAnswerTv.setText("未作答"+"：[" + noAnswer +"题]");
        signAnswerTv.setText("标记"+"：[" + signAnswer +"题]");
    }

    @Override
    public void setVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v != null) {
                v.setVisibility(visibility);
            }
        }
        super.setVisibility(visibility);
    }

    /**
     * Does nothing if examView already reports the sheet as open. Otherwise it refreshes the
     * counts and cell colors, hides the soft keyboard and slides in from above. The backdrop dims
     * only when the slide ends, so the gray is not drawn during the motion.
     */
    public void showExamAnswerView() {
        if(examView.isOpenExamAnswerView()) return;
        initTags();
        examView.setOpenExamAnswerView(true);
        examView.getExamTopView().getAnswerBtn().setSelected(true);
        InputMethodManagerUtils.hideSoftInput(mContext,this);
        for (ExamItemGridAdapter adapter : adapters) {
            adapter.notifyDataSetChanged();
        }

        int height = PhoneUtils.getScreenHeight(getContext()) - PhoneUtils.getStatusBarHeight(getContext());
        // Starts high enough that only the top bar stays uncovered. Example: screen 1920, status
        // bar 60, top view 150 gives a start offset of -(1860) + 150 = -1710.
        Animation animation = new TranslateAnimation(0, 0,-height + examView.getExamTopView().getHeight(), 0);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(300);
        animation.setFillAfter(false);
        this.setVisibility(VISIBLE);

        mainLayout.setBackgroundColor(Color.TRANSPARENT);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                mainLayout.setBackgroundColor(Color.parseColor("#7F000000"));
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(animation);
    }

    /**
     * Clears the open flag and the answer button at once, then slides up by the view's own height.
     * When the slide ends the view is GONE, the dim color is restored for the next opening, and
     * mHeight is set to -bootom so a later drag starts from fully hidden.
     */
    public void hideExamAnswerView() {
        examView.setOpenExamAnswerView(false);
        examView.getExamTopView().getAnswerBtn().setSelected(false);

        mainLayout.setBackgroundColor(Color.TRANSPARENT);
        int height = getHeight();

        Animation animation = new TranslateAnimation(0, 0, 0, -height);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(300);
        animation.setFillAfter(false);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
                mainLayout.setBackgroundColor(Color.parseColor("#7F000000"));
                mHeight = -bootom;
                isScroll = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(animation);
    }

    /**
     * Recounts from the controller's list and overwrites noAnswer; an empty list gives 0.
     */
    public int getNoAnswer(){
        List<ExamQuestionBean> questionBeanList = activity.getController().getExamQuestionData();
        noAnswer = 0;
        if(!ListUtils.isEmpty(questionBeanList)){
            for (ExamQuestionBean questionBean : questionBeanList) {
                if (questionBean.isAnswered()) continue;
                noAnswer++;
            }
        }
        return noAnswer;
    }

    /**
     * Applies a drag delta: a positive value moves down toward 0 and a negative one up toward
     * -bootom, with clamping at both ends. Example with bootom 1200 and mHeight -1200: value 300
     * gives -900, then value 1000 gives min(100, 0) = 0. The backdrop turns transparent once the
     * offset exceeds 3dp.
     */
    public void moveView(float value) {
        setVisibility(VISIBLE);
        if(Math.abs(mHeight) > SizeUtil.dp2px(3)){
            mainLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        if(value > 0){
            mHeight = (int) Math.min(mHeight + value , 0);
        }

        if(value < 0){
            mHeight = (int) Math.max(mHeight + value , -bootom);
        }
        setTranslationY(mHeight);
    }

    private void initPosition(){
        setVisibility(GONE);
    }

    /**
     * The parameter hides the field, so this.bootom is the view height. Visible part = height -
     * |mHeight| + argument; more than half of the height snaps open, else closed. Example with
     * height 1200 and argument 0: mHeight -500 gives 700 > 600, so the end is 0; mHeight -800
     * gives 400, so the end is -1200.
     */
    public void onTouchUp(int bootom) {
        bootom = this.bootom - Math.abs(mHeight) + bootom;
        int endPosition = bootom > (this.bootom/2) ? 0 : -this.bootom;
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(this, "valueY", mHeight, endPosition);
        objectAnimator.setDuration(200);
        objectAnimator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Tracks the height so the hidden offset follows layout changes.
        bootom = h;
    }

    public int getValueY() {
        return valueY;
    }

    /**
     * Called by the animator on each frame. show and hide fire only on an exact 0 or -bootom,
     * which happens on the final frame, where the end value is set.
     */
    public void setValueY(int valueY) {
        this.valueY = valueY;
        mHeight = valueY;
        setTranslationY(valueY);

        if(mHeight == 0){
            show();
        }

        if(mHeight == -bootom){
            hide();
        }
    }

    /**
     * Dims the backdrop even if the sheet is already open; only the first opening refreshes counts
     * and cells, shows the view and sets the open flag.
     */
    private void show() {
        mainLayout.setBackgroundColor(Color.parseColor("#7F000000"));
        if(examView.isOpenExamAnswerView()) return;
        initTags();
        setVisibility(VISIBLE);
        examView.setOpenExamAnswerView(true);
        examView.getExamTopView().getAnswerBtn().setSelected(true);
        InputMethodManagerUtils.hideSoftInput(mContext, this);
        for (ExamItemGridAdapter adapter : adapters) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Ends in the same state as hideExamAnswerView, without the animation.
     */
    private void hide(){
        examView.setOpenExamAnswerView(false);
        examView.getExamTopView().getAnswerBtn().setSelected(false);
        mainLayout.setBackgroundColor(Color.TRANSPARENT);
        setVisibility(GONE);
        isScroll = false;
    }

    private void setEvents(){
        // Returns false, so the touch still reaches the bottom layout's own handling; only
        // ACTION_DOWN sets isScroll.
        bootomLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getActionMasked() == MotionEvent.ACTION_DOWN){
                    isScroll = true;
                }else{
                    isScroll = false;
                }
                return false;
            }
        });
    }

    public boolean isScroll() {
        return isScroll;
    }

    public void startScroll(){
        isScroll = true;
    }

    public void clearScroll(){
        isScroll = false;
    }

    /**
     * True only when the scroll offset plus the viewport height equals the measured height of the
     * first child exactly, that is, when the content is scrolled to its end.
     */
    public boolean isScrollBottom(){
        if(scrollView.getChildAt(0).getMeasuredHeight() == scrollView.getScrollY() + scrollView.getHeight()){
            return true;
        }
        return false;
    }

    /**
     * Copies the answered flag and the content from the given bean onto the first question with
     * the same my_id in the activity's getQuestionBean list. An empty list, or no match, changes
     * nothing.
     */
    public void update(ExamQuestionBean questionBean){
        List<ExamQuestionBean> questionBeanList = activity.getQuestionBean().getQuestions();
        if(ListUtils.isEmpty(questionBeanList)){
            return;
        }
        for (ExamQuestionBean examQuestionBean : questionBeanList) {
            if(examQuestionBean.getMy_id().equals(questionBean.getMy_id())){
                examQuestionBean.setAnswered(questionBean.isAnswered());
                examQuestionBean.setQuestionContent(questionBean.getQuestionContent());
                break;
            }
        }
    }
}
