/*
 * Binds one HomeCourseBean into a home-page course list item, filling the cover (with the default
 * course image), the title, the rating and a study-count line, then passes the item on to the base
 * class's initEvent.
 */
package com.pelvolix.mlds.business.home.adapter;

import android.content.Context;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.home.base.HomeBaseListAdapter;
import com.pelvolix.mlds.business.home.bean.HomeCourseBean;
import com.pelvolix.mlds.business.maket.view.SkinTextView;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.List;

/**
 *@describe 课程列表adapter（首页用）
 */
public class CourseListAdapter extends HomeBaseListAdapter {

	public CourseListAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public void initEvent(Object initObject) {
		final HomeCourseBean bean = (HomeCourseBean)initObject;
		ImageLoadDefault(R.id.more_survey_logo_Img,R.drawable.default_course, bean.getCover());
		//标题
		TextView(R.id.more_survey_titleTxt).setText(bean.getName());
		//评分
		RatingBar(R.id.scoreBar).setRating(bean.getComposite_avg_score());
		SkinTextView studyNumTxt = (SkinTextView)View(R.id.studyNumTxt);
		// Replaces each %s in the string resource with the formatted study count.
		String sum = ResourceUtils.getString(R.string.new_home_model_study_num)
				.replace("%s", StringUtils.displayNum(bean.getStudy_person_num()+""));
		studyNumTxt.setText(sum);
		// The range runs from 0 to the first 人, covering the count; for text starting "85人",
		// indexOf gives 2. If 人 is absent, the end is -1.
		studyNumTxt.setPartText(0, sum.indexOf("人"));
		
		super.initEvent(initObject);
	}
	
	@Override
	public int getLayout() {
		return R.layout.main_model_course_list_item;
	}

}
