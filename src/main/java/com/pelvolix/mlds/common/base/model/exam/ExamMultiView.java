/*
 * Shows one multiple-choice exam question inside ExamPagerActivity, either letting the learner
 * toggle any number of options or, in review mode, marking the stored answers and judging them
 * against the correct set. The constructor inflates the shared choice layout and wires the
 * mark-for-review checkbox, and showView builds the header, the optional verdict and one row per
 * option. In answering mode setMyAnswer first restores selections from the activity's cached
 * answer JSON, then setSelect draws each row from its bean's selected flag, and OnItemClick keeps
 * both the flags and the question's answered state current. In review mode setRightAnswer
 * highlights stored choices and appends their letters to results.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ExamMultiView extends ExamShowItem {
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
	 * Letters appended to results by option position; only 26 exist, so an option at index 26 or
	 * later has no letter.
	 */
	private String[] answers = {"A","B","C","D","E","F","G","H","I","J","K",
			"L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
	private ExamQuestionBean examQuestionBean;
	/**
	 * Built up by setRightAnswer by appending, and never reset in showView, so a second showView
	 * on the same view repeats the letters, for example "AC" becoming "ACAC".
	 */
	private String results ="";
	
	public ExamMultiView(Context context, AttributeSet attrs) {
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
		examInspectCb.setVisibility(View.GONE);
		myResultTv = (TextView) findViewById(R.id.my_result_tv);
		myResultImg = (ImageView) findViewById(R.id.my_result_img);
		
		initEvents();
	}
	
	@Override
	public void showView(ExamQuestionBean questionBean) {
		this.examQuestionBean = questionBean;
		// examQuestionBean must be set first because setChecked can fire the listener, which
		// writes the sign flag to that bean.
		chageInspect();
		this.options = questionBean.getOptions();
		String title = ResourceUtils.getString(R.string.exam_pager_mutil_choose_title);
		titleLabel.setText("「"+title+" / "+questionBean.getScore()+"分"+"」");
		titleView.setText(changeText2Spanned(questionBean.getContent(), titleView));

		// 设置题目编号和总数
		examNumTv.setText(String.valueOf(questionBean.getIndex()));
		examSizeTv.setText(" / " + questionBean.getSize());

		// "show_exam" is answering mode with no verdict; any other value is review mode.
		if(activity.isShowRightAnswer.equals("show_exam")){
			answerHintLayout.setVisibility(View.GONE);
		}else {
			if ("1".equals(activity.getIsShowAnswer())) {
				if("3".equals(activity.getView_result_style())){
				String rightAnswer = "";
				// Joins one letter per correct index: indexes [0, 2] give the first and third
				// letters after characterA, with no separator.
				for (int index : questionBean.getAnswer()) {
					rightAnswer = rightAnswer + String.valueOf((char) (characterA + index));
				}
				answerItemTxt.setText(ResourceUtils.getString(R.string.exam_pager_result_exam_right_answer).replace("%s", rightAnswer));
				// Course exams hide the right-answer line but keep the verdict.
				if("course_exam".equals(activity.getExam_type())){
					answerItemTxt.setVisibility(View.GONE);
				}
				try {
					String myAnswer = "";
					try {
						// A null entry makes the split below throw; the outer catch then skips the
						// verdict, leaving the hint text and icon as they were while the layout is
						// still shown.
						myAnswer = (String) activity.getAnswerMapJson().get(questionBean.getMy_id());
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The stored answer is a comma-separated list of option ids.
					String[] myAnserArr = myAnswer.split(",");
					int judge = 0;
					// judge counts stored ids that equal a correct option's id: with correct ids
					// a1 and c3, "a1,c3" gives 2, "a1" gives 1.
					for (int index : questionBean.getAnswer()) {
						String optionMyId = options.get(index).getMy_id();
						for (String answer : myAnserArr) {
							if (optionMyId.equals(answer)) {
								judge++;
							}
						}
					}
					// Correct only when the learner picked exactly as many ids as there are
					// correct answers and all of them matched: "a1,c3" passes, "a1" (length 1) and
					// "a1,c3,d4" (length 3) fail.
					if (myAnserArr.length != 0
							&& myAnserArr.length == questionBean.getAnswer().size()
							&& judge == questionBean.getAnswer().size()) {
						answerhintTxt.setText(ResourceUtils
								.getString(R.string.exam_pager_result_exam_right_hint));
						myResultTv.setTextColor(Color.parseColor("#76C7A7"));
						myResultImg
								.setImageResource(R.drawable.new_exam_result_correct_icon);
					} else {
						answerhintTxt.setText(ResourceUtils.getString(R.string.exam_pager_result_exam_wrong_hint));
						myResultTv.setTextColor(Color.parseColor("#FC4545"));
						myResultImg.setImageResource(R.drawable.new_exam_result_error_icon);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
					// Visible whenever the style is "3", even when the verdict block threw.
					answerHintLayout.setVisibility(View.VISIBLE);
				}else{
					answerHintLayout.setVisibility(View.GONE);
				}
			} else {
				answerHintLayout.setVisibility(View.GONE);
			}
		}

		for (int i = 0; i < options.size(); i++) {
			View view = inflater.inflate(R.layout.common_exam_choose_radiobtn,
					this, false);

			TextView txtIndex = (TextView) view.findViewById(R.id.txtIndex);
			TextView txtItem = (TextView) view.findViewById(R.id.txtItem);

			txtIndex.setText(String.valueOf((char) (i + characterA)));
			txtIndex.setBackgroundResource(R.drawable.exam_single_unchoose_item_bg);
			// Unlike the true/false view, each row shows the option's own text.
			txtItem.setText(options.get(i).getOptionContent());
			chooseView.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			
			if(ExamPagerActivity.isShowRightAnswer.equals("show_exam")){
				// Cached answers are applied before setSelect so the restored selected flags
				// decide how each row is drawn.
				if(activity.getCarchMyAnswerBean() != null){
					setMyAnswer(view, options.get(i), i);
				}
				// Only identity type "0" can answer; other values make the rows unclickable and
				// leave the checkbox hidden.
				if (activity.getIdentity_type().equals("0")) {
					chooseView.getChildAt(i).setOnClickListener(new OnItemClick(options.get(i)));
					examInspectCb.setVisibility(View.VISIBLE);
					setSelect(view, options.get(i), i);
				}else{
					chooseView.getChildAt(i).setOnClickListener(null);
				}
			}else{
					// Review mode: each stored choice is highlighted and its letter appended to
					// results, in option order.
					setRightAnswer(view, options.get(i), i);
			}
		}
		if(TextUtils.isEmpty(results)){
			// Nothing was highlighted, so the line shows 未作答 (not answered).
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
	 * Keeps the checkbox caption and the question's sign flag in step on every toggle.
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
	 * Splits the stored answer into ids and highlights this row only when its option id is among
	 * them and isShowAnswer is "1" with view_result_style "2" or "3"; a missing entry throws and
	 * leaves the row unselected.
	 */
	private void setRightAnswer(View view, ExamOptionBean optBean, int index){
		TextView txtIndex = (TextView) view.findViewById(R.id.txtIndex);
		TextView txtItem = (TextView) view.findViewById(R.id.txtItem);
		try {
			String[] myAnser = ((String)activity.getAnswerMapJson().get(examQuestionBean.getMy_id())).split(",");
			List<String> list = new ArrayList<String>();
			for(String str:myAnser){
				list.add(str);
			}
			if (list.contains(optBean.getMy_id())&&"1".equals(activity.getIsShowAnswer())&&("2".equals(activity.getView_result_style())||"3".equals(activity.getView_result_style()))) {
				txtIndex.setTextColor(ResourceUtils.getColor(R.color.white));
				txtIndex.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_single_choose_item_bg));
				txtItem.setTextColor(ResourceUtils.getColor(R.color.firsttitle_color));
				results = results+answers[index];
			}else {
				txtIndex.setTextColor(ResourceUtils.getColor(R.color.firsttitle_color));
				txtIndex.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.exam_single_unchoose_item_bg));
				txtItem.setTextColor(ResourceUtils.getColor(R.color.firsttitle_color));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the cached answer JSON for this question's id and marks matching options selected,
	 * also setting the question answered.
	 */
	private void setMyAnswer(View view, ExamOptionBean optBean, int index){
		TextView txtIndex = (TextView) view.findViewById(R.id.txtIndex);
		TextView txtItem = (TextView) view.findViewById(R.id.txtItem);
		try {
			String answerJson = activity.getCarchMyAnswerBean().getAnswerJson();
			JSONObject jsonObject = new JSONObject(answerJson);
			String[] myAnser = ((String) jsonObject.get(examQuestionBean
					.getMy_id())).split(",");
			List<String> list = new ArrayList<String>();
			for(String str:myAnser){
				list.add(str);
			}
			// Options not in the list keep their current selected flag; only their style is reset
			// here, and setSelect may then redraw them as selected.
			if (list.contains(optBean.getMy_id())) {
				optBean.setSelected(true);
				examQuestionBean.setAnswered(true);
				txtIndex.setTextColor(ResourceUtils.getColor(R.color.white));
				txtIndex.setBackgroundDrawable(ResourceUtils
						.getDrawable(R.drawable.exam_single_choose_item_bg));
				txtItem.setTextColor(ResourceUtils
						.getColor(R.color.firsttitle_color));
			}else {
				txtIndex.setTextColor(ResourceUtils
						.getColor(R.color.firsttitle_color));
				txtIndex.setBackgroundDrawable(ResourceUtils
						.getDrawable(R.drawable.exam_single_unchoose_item_bg));
				txtItem.setTextColor(ResourceUtils
						.getColor(R.color.firsttitle_color));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Toggle handler: each click flips only its own option, so any subset can be selected.
	 */
	class OnItemClick implements View.OnClickListener {

		private ExamOptionBean optionBean;

		public OnItemClick(ExamOptionBean optionBean) {
			this.optionBean = optionBean;
		}

		@Override
		public void onClick(View v) {
			TextView txtIndex = (TextView) v.findViewById(R.id.txtIndex);
			TextView txtItem = (TextView) v.findViewById(R.id.txtItem);
			if (!optionBean.isSelected()) {
				optionBean.setSelected(true);
				txtIndex.setTextColor(ResourceUtils.getColor(R.color.white));
				txtIndex.setBackgroundDrawable(ResourceUtils
						.getDrawable(R.drawable.exam_single_choose_item_bg));
				txtItem.setTextColor(ResourceUtils
						.getColor(R.color.firsttitle_color));
			} else {
				optionBean.setSelected(false);
				txtIndex.setTextColor(ResourceUtils
						.getColor(R.color.firsttitle_color));
				txtIndex.setBackgroundDrawable(ResourceUtils
						.getDrawable(R.drawable.exam_single_unchoose_item_bg));
				txtItem.setTextColor(ResourceUtils
						.getColor(R.color.firsttitle_color));
			}

			// answered becomes true if any option is selected and false when none is; with options
			// a, b and only b selected, the loop writes false for a, then true for b and stops.
			for (ExamOptionBean option : options) {
				if (option.isSelected()) {
					examQuestionBean.setAnswered(true);
					break;
				}
				examQuestionBean.setAnswered(false);
			}
		}
	}
	
	/**
	 * Draws one row from the bean's selected flag so existing picks survive a rebuild of the rows.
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
