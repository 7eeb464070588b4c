/*
 * Binds each exam in a list into one row: cover image, name, a type label, and a status label with
 * a time line. A nature of "3" marks a quiz, which hides the duration and shifts spacer views; any
 * other nature is a formal exam showing its minutes. The status is matched against the EXAM_STATE
 * values to pick a Chinese label and to decide whether the start or the end time is shown. The
 * private helpers map apply and result codes onto label text and coloured backgrounds, and
 * setTxtStyle colours part of a string for subclasses.
 */
package com.pelvolix.mlds.business.exam.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.exam.bean.ExamBean;
import com.pelvolix.mlds.common.base.adapter.SimpleListAdapter;
import com.pelvolix.mlds.common.constant.GlobalConstants.EXAM_STATE;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

/**
 * 考试列表适配器
 */
public class BaseExampAdapter extends SimpleListAdapter {
	private String fragmentTag;
	public BaseExampAdapter(Context context, List<?> entity, String fragmentTag) {
		super(context, entity);
		this.fragmentTag = fragmentTag;
	}

	@Override
	public void initEvent(Object object) {
		// Every item must be an ExamBean, or the cast throws ClassCastException.
		final ExamBean bean = (ExamBean) object;
		ImageLoadDefault(R.id.more_survey_logo_Img, R.drawable.new_exam_item_bg, bean.getCover());
		TitleTest(bean.getName());
		//设置考试类型，3为测验
		if("3".equals(bean.getNature())){
			// Quiz layout: the duration is gone, gaps 1 and 3 are shown, gap 2 is gone, and the
			// state gap is INVISIBLE so it still takes space.
			TextView(R.id.common_exam_type_tv).setText("测验");
			TextView(R.id.more_test_exam_all_time).setVisibility(View.GONE);
			View(R.id.view_gap_1).setVisibility(View.VISIBLE);
			View(R.id.view_gap_2).setVisibility(View.GONE);

			TextView(R.id.common_exam_state_gap).setVisibility(View.INVISIBLE);
			View(R.id.view_gap_3).setVisibility(View.VISIBLE);
		}else{
			TextView(R.id.common_exam_type_tv).setText("正式考试");
			TextView(R.id.more_test_exam_all_time).setVisibility(View.VISIBLE);
			// The duration text is test_time plus the minutes suffix, e.g. "60" shows as 60分钟.
			String time = bean.getTest_time();
			TextView(R.id.more_test_exam_all_time).setText(time + "分钟");
			View(R.id.view_gap_1).setVisibility(View.VISIBLE);
			View(R.id.view_gap_2).setVisibility(View.VISIBLE);

			TextView(R.id.common_exam_state_gap).setVisibility(View.GONE);
			View(R.id.view_gap_3).setVisibility(View.GONE);
		}
		// 考试状态
		String common_status = bean.getCommon_status();
		// Both strings start empty. A not-started exam shows its begin time and every other known
		// status shows its end time, e.g. the not-joined value gives 待考试 with 结束时间： and the end
		// time; an unmatched status leaves both label and time blank.
		String stateValue = "";
		String stateTime = "";
		if (EXAM_STATE.CR_ExamStatusNotBegin.value().equals(common_status)) {//未开始
			stateValue = "未开始";
			stateTime = "开始时间：";
			stateTime += bean.getBegin_time();
		} else {
			stateTime = "结束时间：";
			stateTime += bean.getEnd_time();
			if (EXAM_STATE.CR_ExamStatusNotJoin.value().equals(common_status)) {//待考试
				stateValue = "待考试";
			} else if (EXAM_STATE.CR_ExamStatusExaming.value().equals(common_status)) {//考试中
				stateValue = "考试中";
			} else if (EXAM_STATE.CR_ExamStatusPassed.value().equals(common_status)) {//已通过
				stateValue = "已通过";
			} else if (EXAM_STATE.CR_ExamStatusExpired.value().equals(common_status)) {//已过期
				stateValue = "已过期";
			} else if (EXAM_STATE.CR_ExamStatusNotPassed.value().equals(common_status)) {//未通过
				stateValue = "未通过";
			} else if (EXAM_STATE.CR_ExamStatusMarking.value().equals(common_status)) {//待评卷
				stateValue = "待评卷";
			} else if (EXAM_STATE.CR_ExamStatusCompleted.value().equals(common_status)) {//已完成
				stateValue = "已完成";
			} else {
				// 未知状态不显示时间
				stateTime = "";
			}
		}
		TextView(R.id.common_exam_state_tv).setText(stateValue);
		TextView(R.id.more_test_exam_begin_time).setText(stateTime);
	}

	/**
	 * Codes 0 and 1 show a label on the same background; any other code hides the view. A null
	 * status throws on equals.
	 */
	private void setPublicExamStatus(TextView tv, String status) {
		// 0开始考试，1正在考试
		if (status.equals("0")) {
			tv.setText(ResourceUtils.getString(R.string.exam_fragment_apply_status_enjoying));
			tv.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_lab_origr));

		} else if (status.equals("1")) {
			tv.setText(ResourceUtils.getString(R.string.exam_fragment_apply_status_examing));
			tv.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_lab_origr));
		} else {
			tv.setVisibility(View.GONE);
			return;
		}
		tv.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置申请考试TextView状态
	 * 
	 * @param tv
	 * @param status
	 */
	private void setExamApplyStatus(TextView tv, String status) {
		// 0未申请1审核中，2被拒绝，3已经享受(可以开始考试)
		if (status.equals("0")) {
			// Code 0, like any unknown code, hides the label; codes 1 to 3 set a text and a
			// background and fall through to show it.
			tv.setVisibility(View.GONE);
			return;
		} else if (status.equals("1")) {
			tv.setText(ResourceUtils.getString(R.string.exam_fragment_apply_status_check));
			tv.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_lab_orang));
		} else if (status.equals("2")) {
			tv.setText(ResourceUtils.getString(R.string.exam_fragment_apply_status_refurse));
			tv.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_lab_red));
		} else if (status.equals("3")) {
			tv.setText(ResourceUtils.getString(R.string.exam_fragment_apply_status_enjoy));
			tv.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_lab_green));
		} else {
			tv.setVisibility(View.GONE);
			return;
		}
		tv.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_lab_origr));
		tv.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置考试结果TextView状态
	 * 
	 * @param tv
	 * @param status
	 * 0,不合格，1合格，2已考试未审核
	 * @param value 盖章显示文字
	 */
	private void setExamStatus(TextView tv, String status, String value) {
		// Each result code swaps the %s placeholder in its string resource for value, e.g. value
		// "85" fills in the pass text, and picks red, green or orange; any other code hides the
		// view.
		if (status.equals("0")) {
			tv.setText(ResourceUtils.getString(R.string.exam_fragment_status_nopass)
					.replace("%s", value));
			tv.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_lab_red));
		} else if (status.equals("1")) {
			tv.setText(ResourceUtils.getString(R.string.exam_fragment_status_pass).replace("%s",
					value));
			tv.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_lab_green));
		} else if (status.equals("2")) {
			tv.setText(ResourceUtils.getString(R.string.exam_fragment_status_check).replace("%s",
					value));
			tv.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_lab_orang));
		} else {
			tv.setVisibility(View.GONE);
			return;
		}
		tv.setVisibility(View.VISIBLE);
	}

	/**
	 * @param value
	 *            需要显示的内容
	 * @param start
	 *            颜色开始位置
	 * @param end
	 *            颜色结束位置
	 * @param colorsp
	 *            指定的颜色
	 */
	protected SpannableStringBuilder setTxtStyle(String value, int start, int end , int colorsp) {
		// Colours characters from start up to but not including end, e.g. "得分90" with 2 and 4
		// colours "90". EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge uncoloured,
		// and indices outside the string make setSpan throw.
		SpannableStringBuilder style = new SpannableStringBuilder(value);
		// 设置文字颜色
		style.setSpan(
				new ForegroundColorSpan(ResourceUtils.getColor(colorsp)), start,end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return style;
	}

	@Override
	public int getLayout() {
		return R.layout.exam_item_base_exam;
	}
}
