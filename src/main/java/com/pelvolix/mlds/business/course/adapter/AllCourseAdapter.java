/*
 * Fills each course list row from a CourseBean: cover image, title, description, learner count
 * with a 人学过 suffix, and a star rating, all on the layout returned by getLayout.
 */
package com.pelvolix.mlds.business.course.adapter;

import android.content.Context;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.bean.CourseBean;
import com.pelvolix.mlds.common.base.adapter.SimpleListAdapter;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.List;

/**
 * 课程列表数据填充类
 */
public class AllCourseAdapter extends SimpleListAdapter{

	public AllCourseAdapter(Context context, List<?> list) {
		super(context, list);
	}

	
	/**
	 * Swaps the backing list in place without notifying, so the caller has to trigger a refresh
	 * before the rows change.
	 */
	public void setList(List<?> list) {
		super.list = list;
	}

	@Override
	public int getLayout() {
		return R.layout.new_course_item_layout;
	}

	@Override
	public void initEvent(Object obj) {
		// resId comes from the inherited row position and is passed with the cover URL to
		// ImageLoadDefault.
		int resId = ResourceUtils.getCourseIds(position);
		CourseBean bean = (CourseBean) obj;
		ImageLoadDefault(R.id.more_survey_logo_Img,resId,bean.getCover());
		
		//课程名称
		TitleTest(bean.getName());
		//描述
		TextView(R.id.course_msg).setText(bean.getDescription());
		//学习人数
		String person = StringUtils.displayReadPeopleNum(bean.getStudy_person_num()+"");
		// The count is formatted by StringUtils first, and the suffix is appended after.
		TextView(R.id.course_person).setText(person+"人学过");
		//评分
		RatingBar(R.id.course_star).setRating(Float.parseFloat(bean.getComposite_avg_score()));
	}
}
