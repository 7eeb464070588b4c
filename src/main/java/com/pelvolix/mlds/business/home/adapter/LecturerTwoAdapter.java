/*
 * Binds one lecturer record into a two-column grid cell. It chooses a placeholder portrait by sex,
 * loads the head photo, and sets the name and organisation, with no biography, before deferring to
 * the base two-column adapter. The cell size comes from the two-column lecturer dimensions in
 * ViewAdapterConstant.
 */
package com.pelvolix.mlds.business.home.adapter;

import android.content.Context;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.home.base.HomeBaseTwoAdapter;
import com.pelvolix.mlds.business.home.base.ViewAdapterConstant;
import com.pelvolix.mlds.business.home.bean.HomeLecturerBean;

import java.util.List;

public class LecturerTwoAdapter extends HomeBaseTwoAdapter {

	public LecturerTwoAdapter(Context context, List<?> viewList) {
		super(context, viewList);
	}

	@Override
	public int getLayout() {
		return R.layout.main_model_lecturer_two_item;
	}
	

	@Override
	public void initEvent(Object object) {
		// This needs a HomeLecturerBean with a non-null sex field. For example, sex "2" gives the
		// female placeholder, and "0" gives the neutral one.
		HomeLecturerBean bean = (HomeLecturerBean) object;
		if (bean.getSex().equals("1")) {
			ImageLoadDefault(R.id.more_survey_logo_Img, R.drawable.default_teacher_man,bean.getHead_photo());
		} else if (bean.getSex().equals("2")) {
			ImageLoadDefault(R.id.more_survey_logo_Img, R.drawable.default_teacher_woman,bean.getHead_photo());
		}else {
			ImageLoadDefault(R.id.more_survey_logo_Img, R.drawable.default_teacher,bean.getHead_photo());
		}
		TextView(R.id.more_survey_titleTxt).setText(bean.getName());
		TextView(R.id.departmentTxt).setText(bean.getOrg_name());
		// The base class is called last, after this cell's own fields are bound.
		super.initEvent(object);

	}

	@Override
	protected int setHoriWidth() {
		return ViewAdapterConstant.getTwoLecWidth(context);
	}

	@Override
	protected int setHoriHeight() {
		return ViewAdapterConstant.getTwoLecHeight(context);
	}

}
