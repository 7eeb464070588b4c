/*
 * Builds a read-only view of poll results as a vertical LinearLayout, adding one inflated block
 * per question as soon as it is constructed. The constructor walks the list with a running index
 * and calls initEvent for each element, which must be a VotePlayerQuestion. Single- and
 * multiple-choice questions get a numbered title, a participant and score line, and one row per
 * option with a letter, a percentage and a progress bar. Any other type still adds its block, but
 * with those parts hidden.
 */
package com.pelvolix.mlds.business.live.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.gensee.vote.VotePlayerAnswer;
import com.gensee.vote.VotePlayerQuestion;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

/**
 * 调查问答结果适配器
 * 
 */
@SuppressLint("InflateParams")
public class LiveSurveyAnswerAdapter extends LinearLayout {

	private Context context;
	private int topOrBottomPadding;

	public LiveSurveyAnswerAdapter(Context context, List<?> tList) {
		super(context);
		this.context = context;
		// 1 is LinearLayout.VERTICAL, so blocks stack top to bottom.
		setOrientation(1);
		setBackgroundColor(ResourceUtils.getColor(R.color.exam_pager_bg));

		topOrBottomPadding = DisplayUtils.dip2px(context, 5);

		int i = 0;
		// The index grows for every element, including hidden ones, so a question's title number
		// is its position in the whole list plus one.
		for (Object object : tList) {
			initEvent(i, object);
			i++;
		}

	}

	public void initEvent(int index, Object object) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.live_activity_survey_pager, null);

		VotePlayerQuestion question = (VotePlayerQuestion) object;

		String type = question.getM_strType();

		LinearLayout contentTxtLayout = (LinearLayout) view
				.findViewById(R.id.contentTxt);
		TextView infoCount = (TextView) view.findViewById(R.id.infoCount);
		TextView titleTxt = (TextView) view
				.findViewById(R.id.more_survey_titleTxt);

		contentTxtLayout.removeAllViews();

		// The type must be non-null, since equals is called on it.
		if (type.equals("single") || type.equals("multi")) {

			String typeStr = type.equals("single") ? ResourceUtils
					.getString(R.string.live_detail_survey_single_lab)
					: ResourceUtils
							.getString(R.string.live_detail_survey_multi_lab);

			LinearLayout contentView = new LinearLayout(context);
			contentView.setOrientation(1);

			List<VotePlayerAnswer> answers = question.getM_answers();

			int i = 0;
			for (VotePlayerAnswer va : answers) {
				View answerLayoutView = LayoutInflater.from(context).inflate(
						R.layout.live_activity_survey_item_answer, null);

				TextView optionTxt = (TextView) answerLayoutView
						.findViewById(R.id.optionTxt);
				TextView percentOptionTxt = (TextView) answerLayoutView
						.findViewById(R.id.percentOptionTxt);
				ProgressBar percentOptionProcess = (ProgressBar) answerLayoutView
						.findViewById(R.id.percentOptionProcess);

				// Option letters count up from 'A': index 0 gives "A." and index 2 gives "C.".
				optionTxt.setText((char) (65 + i) + "." + va.getM_strText());

				// Float division avoids integer truncation before scaling, so 3 of 8 votes gives
				// 37.5, cut to 37. When both totals are 0 the division yields NaN and the cast
				// gives 0.
				int per = (int) ((float) va.getTotal()
						/ (float) question.getTotal() * 100);
				percentOptionTxt.setText(per + "%");
				percentOptionProcess.setProgress(per);

				// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each option row fills the width
				// and takes its own height, with 5 dp above and below.
				LinearLayout.LayoutParams itmeLayout = new LinearLayout.LayoutParams(
						-1, -2);

				itmeLayout.setMargins(0, topOrBottomPadding, 0,
						topOrBottomPadding);

				contentView.addView(answerLayoutView, itmeLayout);
				i++;
			}

			// The "%s" placeholder is replaced by the participant total first, then "ss" by the
			// score.
			infoCount.setText(
					ResourceUtils.getString(R.string.live_person_and_score)
							.replace("%s", "" + question.getTotal()).replace(
									"ss", "" + question.getM_nScore()))
					;

			contentTxtLayout.addView(contentView);
			titleTxt.setText((index + 1) + "." + question.getM_strText()
					+ typeStr);
			titleTxt.setVisibility(View.VISIBLE);
			infoCount.setVisibility(View.VISIBLE);
			contentTxtLayout.setVisibility(View.VISIBLE);
		} else {
			titleTxt.setVisibility(View.GONE);
			contentTxtLayout.setVisibility(View.GONE);
			infoCount.setVisibility(View.GONE);
		}

		addView(view);
	}
}
