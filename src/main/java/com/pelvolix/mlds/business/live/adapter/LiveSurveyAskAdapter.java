/*
 * Builds a vertical stack of survey pages, one per question passed to the constructor, and keeps
 * the question and answer objects updated as the user answers. The constructor walks the list and
 * calls initEvent for each question with its zero-based position. initEvent inflates a page and
 * picks an answer widget from the question's type string: radio buttons, check boxes or a text
 * field. It then wires listeners that write each choice straight back into those objects, so a
 * caller reads the answers from the same list after input.
 */
package com.pelvolix.mlds.business.live.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.gensee.vote.VotePlayerAnswer;
import com.gensee.vote.VotePlayerQuestion;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

@SuppressLint("InflateParams")
public class LiveSurveyAskAdapter extends LinearLayout {
	private Context context;
	/**
	 * Five dp converted to pixels once, used as the top and bottom margin of every answer option.
	 */
	private int topOrBottomPadding;
	public LiveSurveyAskAdapter(Context context, List<?> questions) {
		super(context);
		this.context=context;
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(ResourceUtils.getColor(R.color.exam_pager_bg));
		topOrBottomPadding=DisplayUtils.dip2px(context, 5);
		int i=0;
		for(Object object:questions){
			initEvent(i, object);
			i++;
		}
	}
	/**
	 * The question must be a VotePlayerQuestion with a non-null type, since it is cast and equals
	 * is called on the type; i only sets the printed number.
	 */
	public void initEvent(int i,Object questionBean){
		LayoutInflater mInflater = LayoutInflater.from(context);
		LinearLayout surveyLayout = (LinearLayout) mInflater.inflate(
				R.layout.live_activity_survey_pager, null);
		final VotePlayerQuestion questionObj= (VotePlayerQuestion) questionBean;
		View answerView=null;
		String typeName="";
		String type= questionObj.getM_strType();
		LinearLayout linearLayout = (LinearLayout) surveyLayout.findViewById(R.id.contentTxt);
		if (type.equals("single")) {// Single选择
			typeName=ResourceUtils.getString(R.string.live_detail_survey_single_lab);
			//单选
			  RadioGroup radioGroup=new RadioGroup(this.context);
			   int k=0;
			   for(final VotePlayerAnswer answerBean : questionObj.getM_answers()){
				   RadioButton  radioButton=new RadioButton(context);
				   radioButton.setButtonDrawable(ResourceUtils.getDrawable(R.drawable.xyq_class_info_forwarding_checked));
				   radioButton.setTextColor(ResourceUtils.getColor(R.color.brief_color));
				   radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				   // Labels run A, B, C by adding k to 65, the code for 'A'; the third answer
				   // (k=2) reads as "C." followed by its text.
				   radioButton.setText(String.valueOf((char)(k+65))+"."+answerBean.getM_strText());
				   radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						answerBean.setM_bCorrect(isChecked);
					}
				});
				  RadioGroup.LayoutParams params5=new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
				  params5.setMargins(0, this.topOrBottomPadding, 0, this.topOrBottomPadding);
				  radioGroup.addView(radioButton,params5);
				  k++;
			   }
			   answerView=radioGroup;
			   
		} else if (type.equals("multi")) {
			// multi选择	
			typeName=ResourceUtils.getString(R.string.live_detail_survey_multi_lab);
			
			   int k=0;
			   LinearLayout linearLayoutTow=new LinearLayout(this.context);
			   linearLayoutTow.setOrientation(LinearLayout.VERTICAL);
			   for(final VotePlayerAnswer answerBean:questionObj.getM_answers()){
				   CheckBox checkBox=new CheckBox(this.context);
				   checkBox.setButtonDrawable(ResourceUtils.getDrawable(R.drawable.xyq_class_info_forwarding_checked));
				   checkBox.setTextColor(ResourceUtils.getColor(R.color.brief_color));
				   checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				   // Check boxes are independent, so any number of answers can hold true at once.
				   checkBox.setText(String.valueOf((char)(k+65))+"."+answerBean.getM_strText());
				   checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						answerBean.setM_bCorrect(isChecked);
					}
					
				});
				   LinearLayout.LayoutParams params8=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				   params8.setMargins(0, this.topOrBottomPadding, 0, this.topOrBottomPadding);
				   linearLayoutTow.addView(checkBox,params8);
				   k++;
			   }
			   answerView=linearLayoutTow;

		} else if (type.equals("text")) {
			answerView=LayoutInflater.from(this.context).inflate(R.layout.live_activity_survey_item_edittext, null);
			typeName=ResourceUtils.getString(R.string.live_detail_survey_question_lab);
			EditText editText=(EditText) answerView;
			editText.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// Runs on every edit, so after each change the stored answer matches the
					// trimmed field text; blank input stores an empty string.
					questionObj.setM_strAnwser(s.toString().trim());
				}
			});
		}
	// Clears whatever the inflated content area holds so only this question's answer widget shows.
	linearLayout.removeAllViews();
	// unsupported question types have no answer view
	if(answerView!=null){
		linearLayout.addView(answerView);
	}
	TextView textView = (TextView) surveyLayout.findViewById(R.id.more_survey_titleTxt);
	// Numbering is one-based: the first question (i=0) is titled "1." followed by its text and the
	// type label, which stays empty for unknown types.
	textView.setText((i + 1) + "." +  questionObj.getM_strText() + typeName);
	addView(surveyLayout);
	}
}
