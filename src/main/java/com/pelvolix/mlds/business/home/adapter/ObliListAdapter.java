/*
 * Binds one required-learning item into a full-width list row. Its type chooses a placeholder
 * cover and a badge drawable level. The row shows the title and description text, and then the
 * base list adapter runs its own initEvent.
 */
package com.pelvolix.mlds.business.home.adapter;

import android.content.Context;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.home.base.HomeBaseListAdapter;
import com.pelvolix.mlds.business.home.bean.HomeObliBean;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

public class ObliListAdapter extends HomeBaseListAdapter {

	public ObliListAdapter(Context context, List<?> viewList) {
		super(context, viewList);
	}

	@Override
	public int getLayout() {
		return R.layout.main_model_obli_list_item;
	}

	@Override
	public void initEvent(Object object) {
		// Items must be HomeObliBean instances with a non-null type, because the string
		// comparisons call equals on it.
		HomeObliBean bean = (HomeObliBean)object;
		// This is the fallback placeholder for types not listed below. In that case the badge
		// level is not set here, so it keeps its current value.
		int defaultId= R.drawable.default_course;
		// Badge levels by type are: train 1, survey 2, gensee 3, exam 4, course 5, path 6. For
		// example, "gensee" gives level 3 and the default_live placeholder.
		if (bean.getType().equals("course")) {
			defaultId = R.drawable.default_course;
			ResourceUtils.getString(R.string.home_status_logo_course);;
			ImageView(R.id.status_type_logo).setImageLevel(5);
		} else if (bean.getType().equals("train")) {
			defaultId = R.drawable.default_class;
			ResourceUtils.getString(R.string.home_status_logo_train);;
			ImageView(R.id.status_type_logo).setImageLevel(1);
		}else  if (bean.getType().equals("path")) {
			defaultId = R.drawable.default_route;
			ResourceUtils.getString(R.string.home_status_logo_path);;
			ImageView(R.id.status_type_logo).setImageLevel(6);
		}else  if (bean.getType().equals("survey")) {
			defaultId = R.drawable.default_survey;
			ResourceUtils.getString(R.string.home_status_logo_survey);;
			ImageView(R.id.status_type_logo).setImageLevel(2);
		}else  if (bean.getType().equals("exam")) {
			defaultId = R.drawable.default_exam;
			ResourceUtils.getString(R.string.home_status_logo_exam);;
			ImageView(R.id.status_type_logo).setImageLevel(4);
		}else  if (bean.getType().equals("gensee")) {
			defaultId = R.drawable.default_live;
			ResourceUtils.getString(R.string.home_status_logo_gensee);;
			ImageView(R.id.status_type_logo).setImageLevel(3);
		}
		ImageLoadDefault(R.id.more_survey_logo_Img, defaultId,bean.getCover());
		TextView(R.id.more_survey_titleTxt).setText(bean.getName());
		// Only list rows show the description. The horizontal and two-column variants set just the
		// title.
		TextView(R.id.contentTxt).setText(bean.getDescription());
		// The base class runs last, after every field of the row is bound.
		super.initEvent(object);
	}

}
