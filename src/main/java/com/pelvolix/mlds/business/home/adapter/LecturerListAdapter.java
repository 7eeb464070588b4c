/*
 * Binds one lecturer record into a list-row layout. It picks a placeholder portrait from the sex
 * field, loads the head photo with that placeholder, fills the name, organisation and biography
 * text views, and then defers to the base list adapter. The row size comes from the list-lecturer
 * width and height in ViewAdapterConstant, through the two size overrides.
 */
package com.pelvolix.mlds.business.home.adapter;

import android.content.Context;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.home.base.HomeBaseListAdapter;
import com.pelvolix.mlds.business.home.base.ViewAdapterConstant;
import com.pelvolix.mlds.business.home.bean.HomeLecturerBean;

import java.util.List;

public class LecturerListAdapter extends HomeBaseListAdapter {

	public LecturerListAdapter(Context context, List<?> viewList) {
		super(context, viewList);
	}

	@Override
	public int getLayout() {
		return R.layout.main_model_lecturer_list_item;
	}

	@Override
	public void initEvent(Object object) {
		// The cast requires every list item to be a HomeLecturerBean, or a ClassCastException is
		// thrown. getSex() must not be null, because equals is called on it directly.
		HomeLecturerBean bean = (HomeLecturerBean) object;
		// "1" selects the male placeholder and "2" the female one. Any other value, including an
		// empty string, falls through to the neutral placeholder.
		if (bean.getSex().equals("1")) {
			ImageLoadDefault(R.id.more_survey_logo_Img, R.drawable.default_teacher_man,bean.getHead_photo());
		} else if (bean.getSex().equals("2")) {
			ImageLoadDefault(R.id.more_survey_logo_Img, R.drawable.default_teacher_woman,bean.getHead_photo());
		}else {
			ImageLoadDefault(R.id.more_survey_logo_Img, R.drawable.default_teacher,bean.getHead_photo());
		}
		TextView(R.id.more_survey_titleTxt).setText(bean.getName());
		TextView(R.id.departmentTxt).setText(bean.getOrg_name());
		TextView(R.id.contentTxt).setText(bean.getBiography());
		// The base initEvent runs after the views are filled, so any shared behaviour it adds sees
		// a fully bound row.
		super.initEvent(object);
	}

	@Override
	protected int setHoriWidth() {
		return ViewAdapterConstant.getListLecWidth(context);
	}

	@Override
	protected int setHoriHeight() {
		return ViewAdapterConstant.getListLecHeight(context);
	}

}
