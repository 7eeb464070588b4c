/*
 * Groups the controllers behind the path detail screen. The TabViewPagerController is also
 * returned as the screen's DisControllerImpl, and the ExamPagerController runs in PATH_EXAM mode
 * for stage exams. Loading a course's chapters takes two calls: requestCourseInfo sends the
 * request with replies going to the caller's Handler, and parseCourseInfo later turns the reply
 * body into chapter beans.
 */
package com.pelvolix.mlds.business.path.controller;

import android.os.Handler;

import com.pelvolix.mlds.business.path.bean.PathCourseChapterBean;
import com.pelvolix.mlds.business.path.view.PathDetailActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.dislayout.DisControllerImpl;
import com.pelvolix.mlds.common.base.model.exam.ExamPagerController;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习路径详情控制器：tab 页控制器（学习、讨论）与阶段考试控制器
 */
public class PathDetailController implements SimpleActivity.SubDisControllerImpl {

	private PathDetailActivity activity;
	private TabViewPagerController tabPagerController;
	private ExamPagerController pagerController;

	public PathDetailController(PathDetailActivity activity) {
		this.activity = activity;
		tabPagerController = new TabViewPagerController(activity);
		pagerController = new ExamPagerController(activity, ExamPagerController.PATH_EXAM);
	}

	public TabViewPagerController getTabPagerController() {
		return tabPagerController;
	}

	public ExamPagerController getPagerController() {
		return pagerController;
	}

	/**
	 * 请求路径中某门课程的章节
	 */
	public void requestCourseInfo(String course_id, Handler handler) {
		// The replies arrive on the given Handler, not here; DetailDirView passes its
		// courseInfoHandler.
		RequestTask.task(RequestTask.getUrl("path/scorm/getCourseInfo"),
				RequestParams.getPathCourseInfo(course_id), handler);
	}

	/**
	 * 解析课程章节，解析失败返回空列表
	 */
	public ArrayList<PathCourseChapterBean> parseCourseInfo(String json) {
		// The result is never null. A null parse adds nothing, and any exception is only logged,
		// so callers get an empty list in both cases.
		ArrayList<PathCourseChapterBean> chapterBeans = new ArrayList<PathCourseChapterBean>();
		try {
			List<PathCourseChapterBean> list = JsonUtils.parseToObjectList(
					JsonUtils.getKeyResult(json, "list"), PathCourseChapterBean.class);
			if (list != null) {
				chapterBeans.addAll(list);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return chapterBeans;
	}

	@Override
	public DisControllerImpl getDisControllerImpl() {
		return tabPagerController;
	}
}
