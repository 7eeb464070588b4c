/*
 * Binds each PathBean to one row of the learning-path list. SimpleListAdapter inflates the layout
 * from getLayout and passes each list item to initEvent, which fills the cover, name, description
 * and the two counts.
 */
package com.pelvolix.mlds.business.path.adapter;

import android.content.Context;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.path.bean.PathBean;
import com.pelvolix.mlds.common.base.adapter.SimpleListAdapter;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

/**
 * 学习路径列表适配器
 */
public class PathListAdapter extends SimpleListAdapter {

	private String fragmentTag;

	public PathListAdapter(Context context, List<?> list, String fragmentTag) {
		super(context, list);
		this.fragmentTag = fragmentTag;
	}

	@Override
	public int getLayout() {
		return R.layout.path_item_base_path;
	}

	@Override
	public void initEvent(Object obj) {
		// Every list item must be a PathBean, or this cast throws ClassCastException.
		PathBean bean = (PathBean) obj;
		// The default logo is passed along with the cover URL, which is "" when the bean has none.
		ImageLoadDefault(R.id.more_survey_logo_Img, R.drawable.common_list_item_default_logo, bean.getCover());
		TitleTest(bean.getName());
		ContentTest(bean.getDescription());
		// Each count replaces "%s" in its string resource, so a course_num of 12 puts 12 where the
		// placeholder was.
		TextView(R.id.path_item_course_num).setText(ResourceUtils.getString(R.string.path_list_course_num)
				.replace("%s", String.valueOf(bean.getCourse_num())));
		TextView(R.id.path_item_study_num).setText(ResourceUtils.getString(R.string.path_list_study_num)
				.replace("%s", String.valueOf(bean.getStudy_person_num())));
	}
}
