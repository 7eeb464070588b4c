/*
 * Backs the tabs of the path detail screen. It loads the path's comment and reply lists, sends
 * replies, fetches the brief, parses JSON responses and reports video study progress. It
 * implements DisControllerImpl for the comment views and takes the path id from the owning
 * PathDetailActivity's detail bean. Course playback is delegated to a PathStudyController created
 * in the constructor. That controller gets the course_id field, which CoursePlayItemView.initEvent
 * sets before any studyCourse call.
 */
package com.pelvolix.mlds.business.path.controller;

import android.os.Build;
import android.os.Handler;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.course.bean.CoursePlayMsgBean;
import com.pelvolix.mlds.business.path.bean.PathCourseChapterBean;
import com.pelvolix.mlds.business.path.bean.PathCourseSectionBean;
import com.pelvolix.mlds.business.path.bean.PathDetailBriefBean;
import com.pelvolix.mlds.business.path.view.PathDetailActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.SimpleFragmentController;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.model.dislayout.DisBean;
import com.pelvolix.mlds.common.base.model.dislayout.DisControllerImpl;
import com.pelvolix.mlds.common.base.model.dislayout.DisView;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.scrollview.ListScrollView;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.List;

public class TabViewPagerController implements DisControllerImpl{

	private ListScrollView disReplayListView;
	private BasePullToRefreshListView disListView;
	
	private PathStudyController studyController;
	
	private PathDetailActivity activity;
	/**
	 * Written from outside by CoursePlayItemView.initEvent. studyCourse passes it on, so it must
	 * be set before a section is studied.
	 */
	public String course_id;
	
	public TabViewPagerController(PathDetailActivity activity) {
		super();
		this.activity = activity;
		studyController = new PathStudyController(activity, this);
	}

	@Override
	public SimpleFragmentDao setUIDao(List<Object> list, ListAdapter adapter, View promptLayout) {
		SimpleFragmentDao dao = new SimpleFragmentDao();
		dao.setList(list);
		dao.setAdapter(adapter);
		dao.setBaseView(promptLayout);
		return dao;
	}
	
	@Override
	public BasePullToRefreshListView getDisListView() {return disListView;}

	/**
	 * disReplayListView is only assigned in requestReplayDisList, so calling this earlier throws
	 * NullPointerException.
	 */
	@Override
	public void refreshDis(){disReplayListView.reshListView();}
	
	@Override
	public void requestDisList(SimpleFragmentDao dao) {
		dao.setJsonBean(DisBean.class);
		dao.setRequestUrl(RequestTask.getUrl("path/comment/commentList"));
		dao.setParams(RequestParams.getPathCommentList(activity.getDetailBean().getPath_id(), 1));
		disListView = new BasePullToRefreshListView(activity, new SimpleFragmentController(dao), PullToRefreshBase.Mode.BOTH, ResourceUtils.getColor(R.color.white), "com.pelvolix.mlds.business.path.view.DetailDisView");
		disListView.otherLoadRequest();
	}

	@Override
	public void requestReplayDisList(SimpleFragmentDao dao) {
		dao.setJsonBean(DisBean.class);
		dao.setRequestUrl(RequestTask.getUrl("path/comment/replyList"));
		// Reads the static DisView.comment_id, so the comment whose replies are wanted must be
		// recorded there before this call.
		dao.setParams(RequestParams.getPathCommentList(activity.getDetailBean().getPath_id(), DisView.comment_id, 1));
		// The dao's base view must contain the R.id.ListScrollView widget. The list loads through
		// the SimpleFragmentController given to it, not through a list view built here.
		disReplayListView = (ListScrollView)dao.getBaseView().findViewById(R.id.ListScrollView);	//评论回复列表
		disReplayListView.setListCallBack(new SimpleFragmentController(dao));
	}

	@Override
	public void requestSendDisReplay(String comment_id, String replay,Handler Handler) {
		RequestTask.task(RequestTask.getUrl("path/comment/reply"), RequestParams.getPathCommendReply(comment_id, replay), Handler);
	}

	public void requestPathBrief(String path_id, Handler handler){
		RequestTask.task(RequestTask.getUrl("path/pathBrief"), RequestParams.getPathDetailBrief(path_id), handler);
	}
	
	/**
	 * Returns null on any parse failure. DetailBriefView replaces a null result with an empty
	 * bean.
	 */
	public PathDetailBriefBean parseBriefBean(String json){
		try {
			return JsonUtils.parseToObjectBean(json, PathDetailBriefBean.class);
		} catch (Exception e) { }
		return null;
	}
	
	/**
	 * Uses the course_id field as it stands at call time.
	 */
	public void studyCourse(PathCourseChapterBean chapterBean, PathCourseSectionBean sectionBean){
		studyController.judgeCourseType(chapterBean, sectionBean, course_id);
	}
	
	public void continuStudyCourse() {
		studyController.requestPlayInfoStartStudy();
	}

	public PathStudyController getStudyController() {
		return studyController;
	}
	
	/**
	 * Returns null on any parse failure, so callers must check the result.
	 */
	public CoursePlayMsgBean parseCoursePlayBean(String json){
		try {
			return JsonUtils.parseToObjectBean(json, CoursePlayMsgBean.class);
		} catch (Exception e) { }
		return null;
	}
	/**
	 * 提交在线视频学习进度
	 * @param mediaBean 播放视频所需的信息
	 * @param lessonLocation	当前视频已经播放了多少时长
	 * @param lessonStatus	当前视频播放的sessionId
	 * @param handler 接收请求结果
	 */
	public void requestStudyOnlineProgress(MediaPlayBean mediaBean,String lessonLocation,String sessionTime,String lessonStatus,Handler handler,String suspendData) {
		// Defaults used only if reading android.os.Build throws.
		String phoneModel = "SM";
		String systenModel = "4.3";
		try {
			phoneModel = android.os.Build.MODEL;
			systenModel = android.os.Build.VERSION.RELEASE;
		} catch (Exception  e) {
			e.printStackTrace();
		}
		// The arguments go in the order status, location, session time, unlike this method's own
		// signature. The device string joins model, "的手机" and release; for example model "X1" and
		// release "13" give "X1的手机13". A null mediaBean throws before any request is sent.
		RequestTask.task(RequestTask.getUrl("path/scorm/savePalyInfo"),
		RequestParams.getScormSavePalyInfo(mediaBean.getCourse_id(), mediaBean.getScorm_id(),
		mediaBean.getItem_id(), lessonStatus, lessonLocation, sessionTime, "Android",
				phoneModel + "的手机" + systenModel, suspendData,mediaBean.getHistoryId()), handler);
	}
}
