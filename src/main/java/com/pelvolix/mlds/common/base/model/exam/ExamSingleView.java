/*
 * Renders one single-choice question inside ExamPagerActivity, and either lets the learner pick
 * one option or shows a review of the stored answer, depending on a static mode flag on that
 * activity. showView is the entry point: it binds the title, score and position, may fill the
 * right-answer hint, then rebuilds one row per option and passes each row to setMyAnswer,
 * setSelect or setRightAnswer to colour it. Selection state is kept on the shared ExamOptionBean
 * and ExamQuestionBean objects, which OnItemClick updates, so a choice survives the rows being
 * rebuilt. The mark-for-check box writes its state back to the question bean through the listener
 * from initEvents.
 */
package com.pelvolix.mlds.common.base.model.exam;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.model.exam.bean.ExamOptionBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamQuestionBean;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 单选题显示界面
 *
 */
public class ExamSingleView extends ExamShowItem{
    private TextView titleView;                 // 标题
    private TextView titleLabel;            // 标题类型标签
    private TextView answerItemTxt;       // 答案文本
    private TextView answerhintTxt;         // 答案提示文本
    private TextView examNumTv;     // 试题序号
    private TextView examSizeTv;        // 试题总数
    private LinearLayout chooseView;            // 所有答案文本的父视图
    private LinearLayout answerHintLayout;  // 答案提示父布局
    private ExamQuestionBean examQuestionBean; // 试题数据对象
    private List<ExamOptionBean> options;   // 选项数据对象列表
    private ExamPagerActivity activity;     //考试ui
    private CheckBox examInspectCb;    //检查按钮
    // 为每个答案设置的答案编号
    private String[] answers = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * This holds the letter of my chosen option. It is only filled by setRightAnswer and is
     * cleared by each showView call before the option rows are rebuilt.
     */
    private String results = "";//我的答案选项值
    private TextView myResultTv;   //我的答案
    private ImageView myResultImg;   //我的答案图标
    public ExamSingleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Any context other than ExamPagerActivity returns before inflating, so activity and every
        // view field stay null; showView and initEvents both depend on them being set.
        if (!(context instanceof ExamPagerActivity)) {
            return;
        }
        activity = (ExamPagerActivity)context;
        inflater.inflate(R.layout.common_exam_choose_view, this, true);
        titleView = (TextView) findViewById(R.id.titleView); //标题内容
        titleLabel = (TextView) findViewById(R.id.titleLabel); //标题类型
        answerItemTxt = (TextView) findViewById(R.id.answerItemTxt); //答案文本
        answerhintTxt = (TextView) findViewById(R.id.answerhintTxt);//答案提示文本
        chooseView = (LinearLayout) findViewById(R.id.chooseView); //选项父视图
        answerHintLayout = (LinearLayout) findViewById(R.id.answerHintLayout);  //答案提示父布局
        examNumTv=(TextView)findViewById(R.id.exam_num_tv);  //试题序号
        examSizeTv=(TextView)findViewById(R.id.exam_size_tv);  //试题总数
        examInspectCb=(CheckBox)findViewById(R.id.exam_inspect_cb);  //检查按钮
        examInspectCb.setVisibility(View.GONE);
        myResultTv=(TextView)findViewById(R.id.my_result_tv);
        myResultImg=(ImageView)findViewById(R.id.my_result_img);
        // Must run after the lookups above, because the listener is attached to examInspectCb.
        initEvents();
    }

    @Override
    public void showView(ExamQuestionBean examQuestionBean) {

        // The bean is stored first because chageInspect and the click and checkbox listeners all
        // read this field; calling showView again with another question retargets them.
        this.examQuestionBean = examQuestionBean;
        // setChecked here fires the listener from initEvents, which writes the same sign value
        // back into the bean just assigned, so the call order keeps the flag unchanged.
        chageInspect();
        options = examQuestionBean.getOptions(); //获取选项数据列表对象
        //显示标题类型
        String titleTypeTxt = ResourceUtils.getString(R.string.exam_pager_single_choose_title);
        // With a score of 5 the label reads 「<title text> / 5分」.
        titleLabel.setText("「" + titleTypeTxt + " / " + examQuestionBean.getScore() + "分" + "」");
        String titleContent=examQuestionBean.getContent();
        //设置试题标题
        titleView.setText(changeText2Spanned(titleContent, titleView));
        examNumTv.setText(String.valueOf(examQuestionBean.getIndex()));
        examSizeTv.setText(" / "+examQuestionBean.getSize());
        // When the static flag equals "show_exam" the hint is hidden and rows become selectable;
        // otherwise the hint appears only when isShowAnswer is "1" and the result style is "3",
        // and is hidden in every other case.
        if(ExamPagerActivity.isShowRightAnswer.equals("show_exam")){
            answerHintLayout.setVisibility(View.GONE);
        }else{
            // 是否显示正确答案
            if ("1".equals(activity.getIsShowAnswer())
                    && "3".equals(activity.getView_result_style())) {
                //显示正确答案
                String answer =  String.valueOf((char)(characterA + examQuestionBean.getAnswer().get(0)));
                answerItemTxt.setText(ResourceUtils
                        .getString(R.string.exam_pager_result_exam_right_answer)
                        .replace("%s", answer));
                // For a course exam the right-answer line is hidden while the right/wrong hint
                // below still shows.
                if("course_exam".equals(activity.getExam_type())){
                    answerItemTxt.setVisibility(View.GONE);
                }
                //显示答案提示
                try {
                    //我的答案id
                    String my_id ="";
                    try {
                        // Any exception from the lookup or the String cast is printed and leaves
                        // my_id empty, which the check below treats as a wrong answer.
                        my_id = (String)activity.getAnswerMapJson().get(examQuestionBean.getMy_id());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Wrong when nothing was answered or the stored id differs from the id of the
                    // option at the right-answer index; for answer [1], my_id must equal
                    // options.get(1).getMy_id().
                    if(StringUtils.isEmpty(my_id)||
                            !my_id.equals(options.get(examQuestionBean.getAnswer().get(0)).getMy_id())){
                        answerhintTxt.setText(ResourceUtils.getString(R.string.exam_pager_result_exam_wrong_hint));
                        myResultTv.setTextColor(Color.parseColor("#FC4545"));//改变字体颜色和圆形背景
                        myResultImg.setImageResource(R.drawable.new_exam_result_error_icon);
                    }else{
                        answerhintTxt.setText(ResourceUtils.getString(R.string.exam_pager_result_exam_right_hint));
                        myResultTv.setTextColor(Color.parseColor("#76C7A7"));//改变字体颜色和圆形背景
                        myResultImg.setImageResource(R.drawable.new_exam_result_correct_icon);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                answerHintLayout.setVisibility(View.VISIBLE);
            } else {
                answerHintLayout.setVisibility(View.GONE);
            }
        }

        // Rows are recreated on every call, so old rows and listeners are discarded; results is
        // reset so a previous question's letter is not shown.
        chooseView.removeAllViews(); //清空选项列表
        results = "";
        for (int i = 0; i < options.size(); i++) {
            // Inflated without attaching so that addView below can place it in chooseView with
            // explicit width and height.
            View chooseItemView = inflater.inflate(R.layout.common_exam_choose_radiobtn, this, false);
            TextView txtIndex = (TextView)chooseItemView.findViewById(R.id.txtIndex);
            TextView txtItem = (TextView)chooseItemView.findViewById(R.id.txtItem);
            txtIndex.setText(String.valueOf((char)(characterA + i)));
            txtIndex.setBackgroundResource(R.drawable.exam_single_unchoose_item_bg);
            txtItem.setText(options.get(i).getOptionContent());
            //将生成的选项View添加到总的选项父视图中
            chooseView.addView(chooseItemView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Exam mode: a cached answer, if present, is restored first so that setSelect
            // afterwards sees the selected flag it set on the option bean.
            if(ExamPagerActivity.isShowRightAnswer.equals("show_exam")){
                if(activity.getCarchMyAnswerBean()!=null){
                    setMyAnswer(chooseItemView,options.get(i),i);
                }
                // Only identity type "0" gets click handlers and the checkbox; other types see the
                // rows read-only. getChildAt(i) is the row just added, since chooseView was
                // emptied and rows are appended in option order.
                if(!activity.getIdentity_type().equals("0")){//不能点击设置单项选择是否选中
                    chooseView.getChildAt(i).setOnClickListener(null);
                }else{
                    //获取每个选项设置点击事件
                    chooseView.getChildAt(i).setOnClickListener(new OnItemClick(options.get(i)));
                    examInspectCb.setVisibility(View.VISIBLE);    //标记检查按钮显示
                    setSelect(chooseItemView,options.get(i),i);//设置单项选择是否选中
                }
            }else{
                setRightAnswer(chooseItemView,options.get(i),i);
            }
        }
        // In exam mode nothing in the loop assigns results, so the text there always ends in 未作答.
        if(TextUtils.isEmpty(results)){
            results ="未作答";
        }
        myResultTv.setText("您的答案："+results);
    }

    /**
     * 改变标记检查checkbox状态
     */
    private void chageInspect(){
        examInspectCb.setChecked(examQuestionBean.isSign());
        if(examQuestionBean.isSign()){
            examInspectCb.setText("取消标记");
        }else{
            examInspectCb.setText("标记检查");
        }
    }
    private void initEvents(){
        // The listener reads the examQuestionBean field at click time, so it always updates
        // whichever question showView bound last.
        examInspectCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if(isChecked){
                    examInspectCb.setText("取消标记");
                }else{
                    examInspectCb.setText("标记检查");
                }
                examQuestionBean.setSign(isChecked);
            }
        });
    }
    /**
     * 点击答案事件监听
     *
     */
    class OnItemClick implements View.OnClickListener {
        /**
         * The option this row stands for; rows are matched to it by my_id, not by position.
         */
        private ExamOptionBean optionBean; //每次点击时答案对象

        public OnItemClick(ExamOptionBean optionBean) {
            this.optionBean = optionBean;
        }

        @Override
        public void onClick(View v) {

            // Walks every row so exactly one option ends up selected: the one whose my_id equals
            // the clicked option's id. Row i and options.get(i) line up because showView adds rows
            // in option order.
            for (int i = 0; i < chooseView.getChildCount(); i++) {
                View view = chooseView.getChildAt(i); //获取到指定的View
                TextView txtIndex = (TextView)view.findViewById(R.id.txtIndex);
                TextView txtItem = (TextView)view.findViewById(R.id.txtItem);
                //判断当前点击的是否是用户点击的
                if (options.get(i).getMy_id().equals(optionBean.getMy_id())) {
                    //设置选项中对应的点击状态
                    options.get(i).setSelected(true);
                    // Recording the chosen option on the question bean keeps the answer after the
                    // rows are rebuilt.
                    examQuestionBean.setSelectOption(options.get(i));
                    txtIndex.setTextColor(ResourceUtils.getColor(R.color.white));
                    txtIndex.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_single_choose_item_bg));
                    txtItem.setTextColor(ResourceUtils.getColor(R.color.firsttitle_color));
                } else {
                    //设置选项中的点击状态为false
                    options.get(i).setSelected(false);
                    txtIndex.setTextColor(ResourceUtils.getColor(R.color.firsttitle_color));
                    txtIndex.setBackgroundResource(R.drawable.exam_single_unchoose_item_bg);
                    txtItem.setTextColor(ResourceUtils.getColor(R.color.firsttitle_color));
                }
            }
            // Answered is only ever set to true here; choosing another option does not clear it.
            if (!examQuestionBean.isAnswered()) {
                examQuestionBean.setAnswered(true);
            }
        }
    }
    /**
     * 设置答案解析中我的答案的显示
     * @param view
     * @param optionBean
     * @param i
     */
    private void setRightAnswer(View view,ExamOptionBean optionBean,int i){
        TextView txtIndex = (TextView)view.findViewById(R.id.txtIndex);//选项编号
        TextView txtItem = (TextView)view.findViewById(R.id.txtItem); //选项内容
        Integer rightAnswer = examQuestionBean.getAnswer().get(0);
        try {
            // A missing map entry or a failing lookup throws inside the try; the exception is
            // printed and the row keeps the unselected look set in showView.
            if(activity.getAnswerMapJson().get(examQuestionBean.getMy_id()).equals(optionBean.getMy_id())&& ("1".equals(activity.getIsShowAnswer())
                    && ("2".equals(activity.getView_result_style())||"3".equals(activity.getView_result_style())))){
                //判断是否是我的答案，则设置选项为突出显示文字
                txtIndex.setTextColor(ResourceUtils.getColor(R.color.white));
                txtIndex.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_single_choose_item_bg));
                txtItem.setTextColor(ResourceUtils.getColor(R.color.firsttitle_color));
                // answers holds 26 letters, so an index of 26 or more throws here after the row is
                // already highlighted, leaving results unchanged.
                results =answers[i];
            } else {
                //设置选项的默认颜色
                txtIndex.setTextColor(ResourceUtils.getColor(R.color.firsttitle_color));
                txtIndex.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_single_unchoose_item_bg));
                txtItem.setTextColor(ResourceUtils.getColor(R.color.firsttitle_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 设置我的答案
     * @param view
     * @param optionBean
     * @param i
     */
    private void setMyAnswer(View view,ExamOptionBean optionBean,int i){
        TextView txtIndex = (TextView)view.findViewById(R.id.txtIndex);
        TextView txtItem = (TextView)view.findViewById(R.id.txtItem);
        //获取已选答案
        try {
            String strAnerJson = activity.getCarchMyAnswerBean().getAnswerJson();
            JSONObject json = new JSONObject(strAnerJson);
            // JSONObject.get throws when this question has no entry; the row then keeps the
            // unselected look and no option is marked selected.
            if(json.get(examQuestionBean.getMy_id()).equals(optionBean.getMy_id())){
                //判断是否是已选答案，则设置选项为突出显示文字
                optionBean.setSelected(true);
                examQuestionBean.setSelectOption(optionBean);
                if (!examQuestionBean.isAnswered()) {
                    examQuestionBean.setAnswered(true);
                }
                txtIndex.setTextColor(ResourceUtils.getColor(R.color.white));
                txtIndex.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_single_choose_item_bg));
                txtItem.setTextColor(ResourceUtils.getColor(R.color.firsttitle_color));
            } else {
                //设置选项的默认颜色
                txtIndex.setTextColor(ResourceUtils.getColor(R.color.firsttitle_color));
                txtIndex.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_single_unchoose_item_bg));
                txtItem.setTextColor(ResourceUtils.getColor(R.color.firsttitle_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Paints a row purely from the option's selected flag, which clicks or setMyAnswer set before
     * showView rebuilt the rows.
     */
    private void setSelect(View view,ExamOptionBean optionBean,int i){
        TextView txtIndex = (TextView)view.findViewById(R.id.txtIndex);
        TextView txtItem = (TextView)view.findViewById(R.id.txtItem);

        if(optionBean.isSelected()){
            txtIndex.setTextColor(ResourceUtils.getColor(R.color.white));
            txtIndex.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_single_choose_item_bg));
            txtItem.setTextColor(ResourceUtils.getColor(R.color.firsttitle_color));
        }else{
            txtIndex.setTextColor(ResourceUtils.getColor(R.color.firsttitle_color));
            txtIndex.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_single_unchoose_item_bg));
            txtItem.setTextColor(ResourceUtils.getColor(R.color.firsttitle_color));
        }
    }

}
