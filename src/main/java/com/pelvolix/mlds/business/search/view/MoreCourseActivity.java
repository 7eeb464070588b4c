/*
 * Full list of course results for one search. The base activity fills list from the course_list
 * section and, on a tap, fetches that course's catalogue. onSuccess then either starts the course
 * page or explains why it cannot open.
 */
package com.pelvolix.mlds.business.search.view;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.business.search.base.BaseMoreActivity;
import com.pelvolix.mlds.business.search.bean.SearchTypeBean;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.Map;

/**
 * 搜索:更多课程结果,点击进入课程详情
 */
public class MoreCourseActivity extends BaseMoreActivity {

	@Override
	public String actionBarTitle() {
		return ResourceUtils.getString(R.string.search_more_course_title);
	}

	@Override
	protected int setAdapterDufultDrawable() {
		return R.drawable.default_course;
	}

	@Override
	protected String setParseJsonName() {
		// Must match the course_list field of the search reply.
		return "course_list";
	}

	@Override
	protected String setRequetDetailUrl() {
		return "course/scorm/scormCategoryList";
	}

	/**
	 * position 含下拉头部,条目下标为 position - 1
	 */
	@Override
	protected Map<String, Object> setRequetDetailParam(int position) {
		// For example, position 1 is the first course, list.get(0). Its my_id selects the
		// catalogue to fetch.
		return RequestParams.getCourseScormCategory(((SearchTypeBean) list.get(position - 1)).getMy_id());
	}

	@Override
	public void onSuccess(Map<String, Object> params, String json) {
		ScormCategoryBean courseBean = JsonUtils.parseToObjectBean(json, ScormCategoryBean.class);
		// A failed parse gives the generic error toast, and the following client-type check is
		// skipped.
		if (courseBean == null) {
			ToastUtils.show(this, R.string.common_request_exception);
			return;
		}
		// 只支持在PC上学习的课程(client_type 1)不能在手机上打开
		if ("1".equals(courseBean.getClient_type())) {
			ToastUtils.show(this, R.string.can_view_course_detail);
		} else {
			// Courses whose client type is anything other than "1", including null, are opened
			// here.
			ActivityUtils.startCourseActivity(this, courseBean, 0);
		}
	}
}
