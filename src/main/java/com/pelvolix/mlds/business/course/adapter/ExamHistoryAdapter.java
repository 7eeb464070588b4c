/*
 * Shows a user's past exam attempts. Each row has the answer time, a pass or fail label, the score
 * with its number coloured, and a look button. Three status codes decide what is shown: "0" shows
 * fail in red, "1" shows pass in green, and "2" hides label and score. The look button shows a
 * wait toast for "2". For any other status it asks the DetailExamInfoActivity controller for the
 * attempt's result, so the context must be that activity.
 */
package com.pelvolix.mlds.business.course.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.bean.CourseExamHistoryBean;
import com.pelvolix.mlds.business.course.view.DetailExamInfoActivity;
import com.pelvolix.mlds.common.base.adapter.SimpleListAdapter;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.List;

/**
 * 
* @ClassName: ExamHistoryAdapter 
* @Description: 历史考试记录
*
 */
public class ExamHistoryAdapter extends SimpleListAdapter {
	public ExamHistoryAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public void initEvent(Object object) {
		final CourseExamHistoryBean bean= (CourseExamHistoryBean) object;
		TextView(R.id.exam_time).setText(bean.getAnswer_time());
		//显示成绩
		String exam_score=ResourceUtils.getString(R.string.course_detail_exam_answer_detail_item_score).replace("%s",String.valueOf(bean.getScore()));
		final String exam_status=bean.getExam_status();//0 不及格 1 及格 2 未批阅
		TextView examStatusView=TextView(R.id.exam_status);
		TextView examSorceView=TextView(R.id.exam_score);
		TextView lookView= TextView(R.id.exam_look);
		// Both views are made visible on every bind, because only status "2" hides them. For a
		// status other than "0", "1" or "2", they stay visible with no text set here.
		examStatusView.setVisibility(View.VISIBLE);
		examSorceView.setVisibility(View.VISIBLE);
		// The status must not be null, since equals is called on it.
		if(exam_status.equals("0")){//不及格
			examStatusView.setText(ResourceUtils.getString(R.string.course_detail_exam_answer_detail_item_nopass));
			examStatusView.setTextColor(ResourceUtils.getColor(R.color.exam_pager_red));
			setTextView(examSorceView,exam_score,R.color.exam_pager_red);
		} else if(exam_status.equals("1")){//及格
			examStatusView.setText(ResourceUtils.getString(R.string.course_detail_exam_answer_detail_item_pass));
			examStatusView.setTextColor(ResourceUtils.getColor(R.color.exam_pager_green));
			setTextView(examSorceView,exam_score,R.color.exam_pager_green);
		}else if(exam_status.equals("2")){//未批阅
			examStatusView.setVisibility(View.INVISIBLE);
			examSorceView.setVisibility(View.INVISIBLE);
		}
		
		//是否显示查看按钮
		if(exam_status.equals("2")){
			lookView.setText(ResourceUtils.getString(R.string.course_detail_exam_answer_detail_item_wait));
		}else{

			lookView.setText(ResourceUtils.getString(R.string.exam_detail_tab_exam_history_look));
		}
		
		lookView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(exam_status.equals("2")){
					ToastUtils.show(context, preStr(R.string.course_detail_exam_answer_detail_item_wait_hint2));
				}else{
					((DetailExamInfoActivity)context).getController().requestViewExamResult(bean.getResult_id(), 2, false);
				}
			}
		});
	}
	
	/**
	 * Colours only the part after the full-width colon "：". Example: "Score：85" has the colon at
	 * index 5, so indexes 6 to 8 ("85") are coloured. With no colon, indexOf gives -1, start
	 * becomes 0, and the whole string is coloured.
	 */
	public void setTextView(TextView textView,String str,int colorRid)
	{

		int start=str.indexOf("：")+1;
		int end=str.length();
		SpannableStringBuilder style=new SpannableStringBuilder(str);
		
		// SPAN_EXCLUSIVE_EXCLUSIVE means text added at either edge of the span later is not
		// coloured.
		style.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(colorRid)),start,end, Spannable.       SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(style);
	}

	@Override
	public int getLayout() {
		return R.layout.course_activity_detail_exam_history_item;
	}

}
