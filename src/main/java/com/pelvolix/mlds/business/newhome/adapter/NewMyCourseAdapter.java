/*
 * Binds one course record to a list row: a non-course item is hidden when the list holds exactly
 * one entry, and otherwise the row gets a title tag, progress bar, caption, optional exam line and
 * cover image. initEvent is the per-item hook and runs learningState, then studyProgressBar. Both
 * read only the CourseBean passed in and find their views through the inherited View and
 * ProgressBar lookups.
 */
package com.pelvolix.mlds.business.newhome.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.bean.CourseBean;
import com.pelvolix.mlds.business.newhome.PlaybackMediaPlayBeanUtil;
import com.pelvolix.mlds.business.newhome.view.FilletTextView;
import com.pelvolix.mlds.common.base.adapter.SimpleListAdapter;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.utils.HtmlUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

public class NewMyCourseAdapter extends SimpleListAdapter {

	public NewMyCourseAdapter(Context context, List<?> list) {
		super(context, list);
	}

	/**
	 * Only the backing list reference is replaced; nothing here asks the view to redraw, so the
	 * caller must trigger the refresh.
	 */
	public void setList(List<?> list) {
		this.list = list;
	}

	/**
	 * 初始化ITEM控件
	 */
	@Override
	public void initEvent(Object object) {

		if (!(object instanceof CourseBean) && list.size() == 1) {
			// The whole row collapses, so a lone non-course entry shows nothing and takes no
			// space.
			View(R.id.main_layout).setVisibility(View.GONE);
		} else {
			View(R.id.main_layout).setVisibility(View.VISIBLE);
			CourseBean course = (CourseBean) object;

			learningState(course);
			studyProgressBar(course);

			ImageLoadDefault(R.id.more_survey_logo_Img,
					ResourceUtils.getCourseIds(position), course.getCover());
		}

	}

	/**
	 * 课程状态
	 */
	private void learningState(CourseBean course) {
		FilletTextView statusFtv = (FilletTextView) View(R.id.title_ftv);
		statusFtv.setMsg(course.getName());
		// Status codes are compared as strings: "0" pending, "1" in progress, "2" finished. Each
		// gets its own tag colour, and calling equals on the literal lets a null status fall to
		// the last branch.
		if ("0".equals(course.getFinish_status())) {
			statusFtv.setTag("待学习");
			statusFtv.setTagColor(Color.parseColor("#FF6166"));
		} else if ("1".equals(course.getFinish_status())) {
			statusFtv.setTag("学习中");
			statusFtv.setTagColor(Color.rgb(255, 167, 25));
		} else if ("2".equals(course.getFinish_status())) {
			statusFtv.setTag("已完成");
			statusFtv.setTagColor(Color.rgb(139, 210, 147));
		} else {
			// Any other status, null included, gets three full-width spaces in white, which keeps
			// the tag's width.
			statusFtv.setTag("　　　");
			statusFtv.setTagColor(Color.WHITE);
		}
	}

	private int getVideoTime(String videoTime) {
		if (TextUtils.isEmpty(videoTime)) {
			return 0;
		} else {
			float time = Float.parseFloat(videoTime);
			return (int) time;
		}
	}

	// 计算学习进度
	private int computeRateFunc(CourseBean course) {
		int studyRate = 0;
		if (course.getIsscorms() == 1) {
			studyRate = course.getCompleted_rate();
		} else if ("2".equals(course.getFinish_status())
				|| course.getCompleted_rate() == 100) {
			studyRate = 100;
		} else if ("video".equals(course.getType())) {
			String varVideoTime = course.getParamstring();
			int videooTime = getVideoTime(varVideoTime);

			if (TextUtils.isEmpty(varVideoTime) || videooTime == 0) {
				MediaPlayBean bean = PlaybackMediaPlayBeanUtil
						.getMediaPlayBean(course.getLaunch());
				if (bean != null) {
					varVideoTime = bean.getVedioTime();
				}
			}
			videooTime = getVideoTime(varVideoTime);
			int rateTemp;
			if (!TextUtils.isEmpty(varVideoTime) && videooTime != 0) {
				rateTemp = completedRateFunc(course.getStudy_total_time(),
						varVideoTime);
			} else {
				rateTemp = -1;
			}
			if (rateTemp >= 0 || !"0".equals(course.getFinish_status())) {
				studyRate = rateTemp;
			}
		}
		return studyRate;

	}

	/**
	 * 课程时间进度条
	 */
	private void studyProgressBar(CourseBean course) {

		// The server's completed rate is shown as is: 42 sets the bar to 42 with a 42% caption,
		// and 100 or more also leads to the exam check below.
		int studyRate = course.getCompleted_rate();
		ProgressBar(R.id.course_star).setProgress(studyRate);
		TextView progDescribeTv = (TextView) View(R.id.prog_describe_tv);
		TextView extraDescribeTv = (TextView) View(R.id.extra_describe_tv);
		// Hidden first, so the exam line appears only where a branch below shows it.
		extraDescribeTv.setVisibility(View.GONE);

		// A negative rate is treated as lost progress and gets a red prompt to replay the video
		// instead of a percentage.
		if (studyRate < 0) {
			progDescribeTv.setText(HtmlUtils
					.fromHtml("<font color='#FF6166'>进度走丢了，播放下视频看看</font>"));
		} else if (studyRate < 100) {
			progDescribeTv.setText(HtmlUtils
					.fromHtml("已学<font color='#FFA719'>" + studyRate + "%</font>"));
		} else {
			progDescribeTv.setText(HtmlUtils
					.fromHtml("已学<font color='#FFA719'>" + studyRate + "%</font>"));
			// With no exam id the row stops at the percentage and the exam line stays hidden.
			if (TextUtils.isEmpty(course.getExam_id())) {
				return;
			}
			extraDescribeTv.setVisibility(View.VISIBLE);
			// Status "1" shows the passed text; any other value, null included, shows the
			// still-required text.
			if ("1".equals(course.getExam_status())) {
				extraDescribeTv.setText(HtmlUtils
						.fromHtml("<font color='#77D880'>且考试已通过</font>"));
				extraDescribeTv.setBackgroundResource(R.drawable.course_exam_adopt);
			} else {
				extraDescribeTv.setText(HtmlUtils
						.fromHtml("<font color='#FF6166'>但仍需要完成考试</font>"));
				extraDescribeTv.setBackgroundResource(R.drawable.course_exam_untested);
			}
		}

	}

	/**
	 * Study time as a percentage of the parsed total, rounded and capped at 100, or 0 when the
	 * total is not positive. For example, 45 and "180" give 4500/180 = 25, while 300 and "120"
	 * give 250, capped to 100.
	 */
	public int completedRateFunc(int studyTotalTime, String singleTotalTime) {
		int rate = 0;
		float timeTemp = 0;
		timeTemp = 100 * studyTotalTime;
		float sumTime = Float.parseFloat(singleTotalTime);
		if (sumTime > 0) {
			float rateTemp = timeTemp / sumTime;
			if (rateTemp > 100) {
				rate = Math.round(100);
			} else {
				rate = Math.round(rateTemp);
			}
		}
		return rate;
	}

	/**
	 * 获取Item布局
	 */
	@Override
	public int getLayout() {
		return R.layout.new_my_course_item_layout;
	}

}
