/*
 * Shows one true/false exam question inside ExamPagerActivity and, depending on the activity's
 * flags, either lets the learner pick an answer or shows the stored answer with a right/wrong
 * verdict. The constructor inflates the shared choice layout and wires the mark-for-review
 * checkbox, and showView then fills the header, the optional answer hint and one row per option.
 * In answering mode OnItemClick and setSelect keep each option bean's selected flag and its row
 * style in step. In review mode setRightAnswer highlights the stored answer and records its label
 * in results, which showView prints at the end.
 */
package com.pelvolix.mlds.common.base.model.exam;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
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

public class ExamJudgeView extends ExamShowItem {
	private TextView titleView;
	private TextView titleLabel;
	private TextView answerItemTxt;
	private TextView answerhintTxt;
	private LinearLayout chooseView;
	private LinearLayout answerHintLayout;
	
	private TextView examNumTv; // 题目编号
	private TextView examSizeTv; // 题目总数
	private CheckBox examInspectCb; // 题目检查
	private TextView myResultTv; // 我的结果
	private ImageView myResultImg; //解析图标
	
	private ExamPagerActivity activity;
	private List<ExamOptionBean> options;
	/**
	 * Label copied into results for the highlighted row, indexed by option position, matching the
	 * right/wrong texts that showView gives to rows 0 and 1.
	 */
	private String[] answers = {"正确","错误"};
	private ExamQuestionBean examQuestionBean;
	/**
	 * Set by setRightAnswer and never reset in showView, so a second showView on the same view
	 * keeps the earlier label unless a new highlight overwrites it.
	 */
	private String results ="";

	public ExamJudgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With any other context nothing is inflated and every view field stays null, so showView
		// needs this view to be built inside ExamPagerActivity.
		if (!(context instanceof ExamPagerActivity))
			return;
		this.activity = (ExamPagerActivity) context;

		inflater.inflate(R.layout.common_exam_choose_view, this, true);
		titleView = (TextView) this.findViewById(R.id.titleView);
		titleLabel = (TextView) this.findViewById(R.id.titleLabel);
		answerItemTxt = (TextView) this.findViewById(R.id.answerItemTxt);
		answerhintTxt = (TextView) this.findViewById(R.id.answerhintTxt);
		chooseView = (LinearLayout) this.findViewById(R.id.chooseView);
		answerHintLayout = (LinearLayout) this.findViewById(R.id.answerHintLayout);
		
		examNumTv = (TextView) findViewById(R.id.exam_num_tv);
		examSizeTv = (TextView) findViewById(R.id.exam_size_tv);
		examInspectCb = (CheckBox) findViewById(R.id.exam_inspect_cb);
		// Hidden by default; showView makes it visible only in answering mode for identity type
		// "0".
		examInspectCb.setVisibility(View.GONE);
		myResultTv = (TextView) findViewById(R.id.my_result_tv);
		myResultImg = (ImageView) findViewById(R.id.my_result_img);
		
		initEvents();
	}

	@Override
	public void showView(ExamQuestionBean questionBean) {
		this.examQuestionBean = questionBean;
		// examQuestionBean must be assigned first, because setChecked inside chageInspect can fire
		// the listener from initEvents, which writes to that bean.
		chageInspect();
		this.options = questionBean.getOptions();
		String title = ResourceUtils.getString(R.string.exam_pager_right_wrong_title);
		// For a score of 5 this reads 「<title> / 5分」.
		titleLabel.setText("「"+title+" / "+questionBean.getScore()+"分"+"」");
		titleView.setText(changeText2Spanned(questionBean.getContent(), titleView));

		// 设置题目编号和总数
		examNumTv.setText(String.valueOf(questionBean.getIndex()));
		examSizeTv.setText(" / " + questionBean.getSize());
		
		// "show_exam" means the learner is answering, so no verdict is shown; any other value is
		// review mode, where the hint depends on isShowAnswer and view_result_style.
		if(activity.isShowRightAnswer.equals("show_exam")){
			answerHintLayout.setVisibility(View.GONE);
		}else{
			if ("1".equals(activity.getIsShowAnswer())) {  //显示答案
				if("3".equals(activity.getView_result_style())){ //显示解析信息
				// Only the first entry of getAnswer() is used: an answer index of 1 gives the
				// letter one after characterA.
				String anserStr =String.valueOf((char) (characterA + questionBean.getAnswer().get(0)));
				answerItemTxt.setText(ResourceUtils.getString(R.string.exam_pager_result_exam_right_answer).replace("%s", anserStr));
				// Course exams hide the right-answer letter but still get the right/wrong verdict
				// below.
				if("course_exam".equals(activity.getExam_type())){
					answerItemTxt.setVisibility(View.GONE);
				}
				try {
					String myAnser = "";
					// If the lookup throws, myAnser stays "" and the verdict falls to the wrong
					// branch.
					try {
					 myAnser = (String) activity.getAnswerMapJson().get(questionBean.getMy_id());
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Correct only when the stored answer id equals the my_id of the option at the
					// first answer index; an empty stored answer always counts as wrong.
					if (!StringUtils.isEmpty(myAnser) && myAnser.equals(options.get(questionBean.getAnswer().get(0)).getMy_id())) {
						answerhintTxt.setText(ResourceUtils.getString(R.string.exam_pager_result_exam_right_hint));
						myResultTv.setTextColor(Color.parseColor("#76C7A7"));
						myResultImg.setImageResource(R.drawable.new_exam_result_correct_icon);
					} else {
						answerhintTxt.setText(ResourceUtils.getString(R.string.exam_pager_result_exam_wrong_hint));
						myResultTv.setTextColor(Color.parseColor("#FC4545"));
						myResultImg.setImageResource(R.drawable.new_exam_result_error_icon);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
					// Shown even if the verdict block threw, in which case the hint text and icon
					// keep whatever they held before.
					answerHintLayout.setVisibility(View.VISIBLE);
				}else{
					answerHintLayout.setVisibility(View.GONE);
				}
			}else {
				answerHintLayout.setVisibility(View.GONE);
			}
		}
		
		// Each option gets a fresh row appended to chooseView, so child i lines up with
		// options.get(i) for the click handler.
		for (int i = 0; i < options.size(); i++) {
			View view = inflater.inflate(R.layout.common_exam_choose_radiobtn,
					this, false);

			TextView txtIndex = (TextView) view.findViewById(R.id.txtIndex);
			TextView txtItem = (TextView) view.findViewById(R.id.txtItem);

			// Row 0 is labelled characterA, row 1 the next letter, and so on.
			txtIndex.setText(String.valueOf((char) (i + characterA)));
			txtIndex.setBackgroundResource(R.drawable.exam_single_unchoose_item_bg);
			// Only row 0 gets the "right" text; every other row gets the "wrong" text, whatever
			// the option bean holds.
			txtItem.setText(i==0?ResourceUtils.getString(R.string.exam_pager_answercar_judge_item_right):ResourceUtils.getString(R.string.exam_pager_answercar_judge_item_wrong));
			chooseView.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			
			if(ExamPagerActivity.isShowRightAnswer.equals("show_exam")){
				// Only identity type "0" can answer; for any other value the rows are made
				// unclickable and the checkbox stays hidden.
				if (activity.getIdentity_type().equals("0")) {
					chooseView.getChildAt(i).setOnClickListener(new OnItemClick(options.get(i)));
					examInspectCb.setVisibility(View.VISIBLE);
					setSelect(view, options.get(i), i);
				}else{
					chooseView.getChildAt(i).setOnClickListener(null);
				}
			}else{
					// Review mode: setRightAnswer styles the row and may fill results.
					setRightAnswer(view, options.get(i), i);
			}
		}
		// No row was highlighted, so the answer line shows 未作答 (not answered).
		if(TextUtils.isEmpty(results)){
			results = "未作答";
		}
		myResultTv.setText("您的答案："+results);
	}
	
	private void chageInspect(){
		examInspectCb.setChecked(examQuestionBean.isSign());
		if (examQuestionBean.isSign()) {
			examInspectCb.setText("取消标记");
		} else {
			examInspectCb.setText("标记检查");
		}
	}
	
	/**
	 * Highlights the row whose option id equals the stored answer for this question and stores
	 * that row's label in results; any other row is drawn unselected.
	 */
	private void setRightAnswer(View view, ExamOptionBean optBean, int index){
		TextView txtIndex = (TextView) view.findViewById(R.id.txtIndex);
		TextView txtItem = (TextView) view.findViewById(R.id.txtItem);
		try {
			// All three must hold: the stored id matches this option, isShowAnswer is "1", and
			// view_result_style is "2" or "3"; otherwise even the learner's own choice is drawn
			// unselected.
			if ((activity.getAnswerMapJson().get(examQuestionBean.getMy_id())).equals(optBean.getMy_id())&&"1".equals(activity.getIsShowAnswer())&&("2".equals(activity.getView_result_style())||"3".equals(activity.getView_result_style()))) {
				txtIndex.setTextColor(ResourceUtils.getColor(R.color.white));
				txtIndex.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_single_choose_item_bg));
				txtItem.setTextColor(ResourceUtils.getColor(R.color.firsttitle_color));
				results = answers[index];
			} else {
				txtIndex.setTextColor(ResourceUtils.getColor(R.color.firsttitle_color));
				txtIndex.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_single_unchoose_item_bg));
				txtItem.setTextColor(ResourceUtils.getColor(R.color.firsttitle_color));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The listener keeps the checkbox caption and the question bean's sign flag in step on every
	 * toggle, including toggles made by chageInspect.
	 */
	private void initEvents() {
		// 标记检查
		examInspectCb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							examInspectCb
									.setText("取消标记");
						} else {
							examInspectCb
									.setText("标记检查");
						}
						examQuestionBean.setSign(isChecked);
					}
				});
	}

	/**
	 * Single-choice handler: a click selects its option and clears every other, so at most one
	 * option bean stays selected.
	 */
	class OnItemClick implements View.OnClickListener {
		private ExamOptionBean optionBean;

		public OnItemClick(ExamOptionBean optionBean) {
			this.optionBean = optionBean;
		}

		@Override
		public void onClick(View v) {

			// Walks every row, relying on child i belonging to options.get(i).
			for (int i = 0; i < chooseView.getChildCount(); i++) {
				View view = chooseView.getChildAt(i);

				TextView txtIndex = (TextView) view
						.findViewById(R.id.txtIndex);
				TextView txtItem = (TextView) view.findViewById(R.id.txtItem);

				if (options.get(i).getMy_id().equals(optionBean.getMy_id())) {
					options.get(i).setSelected(true);
					// The chosen bean is also stored on the question as its selected option.
					examQuestionBean.setSelectOption(options.get(i));
					txtIndex.setTextColor(ResourceUtils
							.getColor(R.color.white));
					txtIndex.setBackgroundDrawable(ResourceUtils
							.getDrawable(R.drawable.exam_single_choose_item_bg));
					txtItem.setTextColor(ResourceUtils
							.getColor(R.color.firsttitle_color));
				} else {
					options.get(i).setSelected(false);
					txtIndex.setTextColor(ResourceUtils
							.getColor(R.color.firsttitle_color));
					txtIndex.setBackgroundDrawable(ResourceUtils
							.getDrawable(R.drawable.exam_single_unchoose_item_bg));
					txtItem.setTextColor(ResourceUtils
							.getColor(R.color.firsttitle_color));
				}
			}
			// Once set, answered stays true; a later click never clears it.
			if (! examQuestionBean.isAnswered()) {
				examQuestionBean.setAnswered(true);
			}
		}

	}
	
	/**
	 * Redraws one row from the bean's selected flag, so earlier picks show again when showView
	 * rebuilds the rows.
	 */
	private void setSelect(View view, ExamOptionBean optBean, int index) {
		TextView txtIndex = (TextView) view.findViewById(R.id.txtIndex);
		TextView txtItem = (TextView) view.findViewById(R.id.txtItem);
		if (optBean.isSelected()) {
			txtIndex.setTextColor(ResourceUtils.getColor(R.color.white));
			txtIndex.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_single_choose_item_bg));
			txtItem.setTextColor(ResourceUtils.getColor(R.color.firsttitle_color));
		} else {
			txtIndex.setTextColor(ResourceUtils.getColor(R.color.firsttitle_color));
			txtIndex.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_single_unchoose_item_bg));
			txtItem.setTextColor(ResourceUtils.getColor(R.color.firsttitle_color));
		}
	}
}
