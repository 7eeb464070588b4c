/*
 * Course section of the search page. The base list controller lays out the section from the view
 * ids returned here. When a row is tapped, it requests the URL with the parameters these hooks
 * build. The reply arrives in onSuccess, which parses the course catalogue and then either starts
 * the course page or shows a notice.
 */
package com.pelvolix.mlds.business.search.controller;

import android.content.Context;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.search.base.BaseListController;
import com.pelvolix.mlds.business.search.bean.SearchListBean;
import com.pelvolix.mlds.business.search.bean.SearchTypeBean;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;

import java.util.Map;

/**
 * 搜索页中的课程结果:最多显示5条,点击取课程目录后进入课程详情
 */
public class CourseListController extends BaseListController {

	public CourseListController(Context context, View baseView, SearchListBean bean) {
		super(context, baseView, bean);
	}

	@Override
	public void onSuccess(Map<String, Object> params, String json) {
		// A reply that cannot be parsed ends in a generic request-error toast, and no page is
		// opened.
		ScormCategoryBean courseBean = JsonUtils.parseToObjectBean(json, ScormCategoryBean.class);
		if (courseBean == null) {
			ToastUtils.show(context, R.string.common_request_exception);
			return;
		}
		// 只支持在PC上学习的课程(client_type 1)不能在手机上打开
		if ("1".equals(courseBean.getClient_type())) {
			ToastUtils.show(context, R.string.can_view_course_detail);
		} else {
			ActivityUtils.startCourseActivity(context, courseBean, 0);
		}
	}

	@Override
	protected String setRequetDetailUrl() {
		return "course/scorm/scormCategoryList";
	}

	@Override
	protected Map<String, Object> setRequetDetailParam(int position) {
		// position indexes bean.getList() directly, with no header offset, unlike the position - 1
		// used by the More screens.
		return RequestParams.getCourseScormCategory(bean.getList().get(position).getMy_id());
	}

	@Override
	protected int setMoreResId() {
		return R.id.search_course_more;
	}

	@Override
	protected int setLvResId() {
		return R.id.search_course_lv;
	}

	@Override
	protected int setTitleLayoutResId() {
		return R.id.search_course_title_layout;
	}

	@Override
	protected int setAdapterDufultDrawable() {
		// Placeholder image given to the row adapter for courses.
		return R.drawable.default_course;
	}

	@Override
	protected String setSearchType() {
		// "1" matches the course code in the search-history category codes (0 all, 1 course, 2
		// train …).
		return "1";
	}
}
