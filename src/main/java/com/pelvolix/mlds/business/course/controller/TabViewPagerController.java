/*
 * Builds the network requests and list views for a course detail page. Each list method fills a
 * SimpleFragmentDao made by setUIDao with a bean class, an endpoint and first-page parameters,
 * then wraps it in a pull-to-refresh view or a list callback. One-shot calls pass their replies to
 * a caller's Handler, and the parse methods turn that JSON into beans. The CourseDetailActivity is
 * the shared state and supplies the course id, detail bean, play message bean and empty view.
 * Study actions go to a CourseStudyController built in the constructor and given this instance.
 */
package com.pelvolix.mlds.business.course.controller;

import android.os.Build;
import android.os.Handler;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.course.bean.CoursePlayMsgBean;
import com.pelvolix.mlds.business.course.bean.DetailBriefBean;
import com.pelvolix.mlds.business.course.bean.DetailChapterBean;
import com.pelvolix.mlds.business.course.bean.DetailNoteBean;
import com.pelvolix.mlds.business.course.bean.DetailSectionBean;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.course.view.NewDisView;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.SimpleFragmentController;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.model.dislayout.DisBean;
import com.pelvolix.mlds.common.base.model.dislayout.DisControllerImpl;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshScrollView;
import com.pelvolix.mlds.common.base.view.scrollview.ListScrollView;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.List;
import java.util.Map;

public class TabViewPagerController implements DisControllerImpl{
	/**普通帖子*/
	private BasePullToRefreshListView disListView;
	/**
	 * Replaced on every requestDisList call and null until the first one.
	 */
	public BasePullToRefreshScrollView newDisListView;
	/**回答*/
	private ListScrollView disReplayListView;
	/**笔记*/
	private BasePullToRefreshListView noteDisView;
	/**
	 * Its detail bean, course id and views are read during requests, so they must be ready before
	 * the methods that use them run.
	 */
	private CourseDetailActivity activity;
	private CourseStudyController studyController;

	public TabViewPagerController(CourseDetailActivity activity) {
		this.activity = activity;
		// Created once per controller; studyCourse and continuStudyCourse delegate to it.
		studyController = new CourseStudyController(activity, this);
	}
	/**
	 * The catalogue reply arrives on the handler, and parseScormDir turns its JSON into a
	 * ScormCategoryBean.
	 */
	public void requestScormDir(String ficId, Handler handler) {
		RequestTask.task(RequestTask.getUrl("course/scorm/scormCategoryList"), RequestParams.getCourseScormCategory(ficId), handler);
	}
	public ScormCategoryBean parseScormDir(String jsonStr){
		ScormCategoryBean bean = null;
		// Any parse exception is swallowed, so callers get null for malformed input and must check
		// for it.
		try {
			bean = JsonUtils.parseToObjectBean(jsonStr, ScormCategoryBean.class);
		} catch (Exception e) {
			
		}
		return bean;
	}
	public void requestCourseBrief(String ficId,Handler handler){
		RequestTask.task(RequestTask.getUrl("course/courseBrief"), RequestParams.getCourseBrief(ficId), handler);
	}
	
	/**
	 * Each call builds a fresh note list starting at page 1 and replaces noteDisView; the dao
	 * should come from setUIDao so that its list, adapter and base view are already set.
	 */
	public void requestNoteList(SimpleFragmentDao dao){
		dao.setJsonBean(DetailNoteBean.class);
		dao.setRequestUrl(RequestTask.getUrl("course/note/noteList"));
		dao.setParams(RequestParams.getCourseNoteList(activity.getDetailBean().getCourse_id(),1));
		// Both pull directions are enabled, and the last argument names the row view class by its
		// full name.
		noteDisView = new BasePullToRefreshListView(activity,new SimpleFragmentController(dao), PullToRefreshBase.Mode.BOTH,ResourceUtils.getColor(R.color.white),"com.pelvolix.mlds.business.course.view.DetailNoteView");
		noteDisView.otherLoadRequest();
	}
	
	public BasePullToRefreshListView getNoteDisView() {
		return noteDisView;
	}
	
	@Override
	public void requestDisList(SimpleFragmentDao dao){
		dao.setJsonBean(DisBean.class);
		dao.setRequestUrl(RequestTask.getUrl("course/comment/commentList"));
		dao.setParams(RequestParams.getCourseCommentList(activity.getCourseId(),1));
		// The empty state comes from the activity's NewDisView, so that view must exist before
		// this runs.
		newDisListView = new BasePullToRefreshScrollView(activity,new SimpleFragmentController(dao), PullToRefreshBase.Mode.BOTH,activity.getNewDisView().getQuestionEmptyView());
		newDisListView.otherLoadRequest();
	}
	public BasePullToRefreshScrollView getNewDisListView() {
		return newDisListView;
	}
	@Override
	public BasePullToRefreshListView getDisListView() {
		return disListView;
	}
	@Override
	public void requestReplayDisList(SimpleFragmentDao dao){
		dao.setJsonBean(DisBean.class);
		dao.setRequestUrl(RequestTask.getUrl("course/comment/replyList"));
		// The page of replies is chosen by the static NewDisView.comment_id, so the id of the
		// comment being opened must be stored there first.
		dao.setParams(RequestParams.getCourseCommentList(activity.getDetailBean().getCourse_id(),NewDisView.comment_id,1));
		// The list is looked up inside the dao's base view, which must contain a ListScrollView
		// with this id.
		disReplayListView = (ListScrollView) dao.getBaseView().findViewById(R.id.ListScrollView);
		disReplayListView.setListCallBack(new SimpleFragmentController(dao));
	}
	@Override
	public void requestSendDisReplay(String talkId,String disTitle,Handler handle){
		RequestTask.task(RequestTask.getUrl("course/comment/reply"),RequestParams.getCourseCommendReply(talkId, disTitle), handle);
	}
	
	@Override
	public void refreshDis(){
		// Works only after requestReplayDisList has set disReplayListView; before that the field
		// is null.
		disReplayListView.reshListView();
	}
	/**
	 * 创建列表界面数据源
	 * @param list
	 * @param adapter
	 * @param baseView
	 * @return
	 */
	@Override
	public SimpleFragmentDao setUIDao(List<Object> list,ListAdapter adapter,View baseView){
		// Bundles the list, adapter and root view so the request methods can add a URL, bean class
		// and params to the same dao.
		SimpleFragmentDao dao = new SimpleFragmentDao();
		dao.setList(list);
		dao.setAdapter(adapter);
		dao.setBaseView(baseView);
		return dao;
	}
	/**
	 * Returns null after printing the stack trace when parsing throws.
	 */
	public DetailBriefBean parseBriefBean(String jsonstr){
		DetailBriefBean bean = null;
		try {
			bean = JsonUtils.parseToObjectBean(jsonstr, DetailBriefBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	public void requestDeleteNote(String noteId, Handler handler) {
		RequestTask.task(RequestTask.getUrl("course/note/deleteNote"), RequestParams.getCourseNoteDeleteNote(noteId), handler);
					
	}
	public void requestUpdateNote(String noteId, String content, Handler handler) {
		RequestTask.task(RequestTask.getUrl("course/note/modifyNote"), RequestParams.getCourseNoteModifyNote(noteId,content), handler);
	}
	/**
	 * 开始观看课程保存进度
	 * @param mediaBean
	 * @param sessionTime
	 */
	public void requestStudyOnlineProgress(MediaPlayBean mediaBean, String lessonLocation, String sessionTime,String lessonStatus, Handler handler,String suspendData,String... regularly) {
		// Device model and release go into the device label; the catch falls back to fixed values
		// if reading Build fails.
		String model;
		String release;
		try {
			model= Build.MODEL;
			release = Build.VERSION.RELEASE;
		} catch (Exception e) {
			model = "SM";
			release = "4.3";
			e.printStackTrace();
		}
		// The device label is the model, then 的手机, then the release: model X with release 9 gives
		// X的手机9. The history id comes from the activity's play message bean, which must already be
		// loaded.
		Map<String, Object> prams = RequestParams.getScormSavePalyInfo(mediaBean.getCourse_id(), mediaBean.getScorm_id(), mediaBean.getItem_id(), lessonStatus, lessonLocation, sessionTime, "Android", model+"的手机"+release, suspendData, activity.getCoursePlayMsgBean().getHistoryId());
		// The optional trailing argument picks the endpoint: a first value of exactly "regularly"
		// sends to the interval save, and any other value or none sends to the normal save.
		if(regularly.length>0 && regularly[0].equals("regularly")){
			RequestTask.task(RequestTask.getUrl("course/scorm/savePalyInfoInteral"), prams, handler);
		}else{
			RequestTask.task(RequestTask.getUrl("course/scorm/savePalyInfo"), prams, handler);
		}
	}
	public CoursePlayMsgBean parseCoursePlayBean(String jsonstr){
		CoursePlayMsgBean bean=null;
		try {
			bean = JsonUtils.parseToObjectBean(jsonstr, CoursePlayMsgBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	/**
	 * The chapter and section pick what to play, and the study controller chooses how by course
	 * type.
	 */
	public void studyCourse(DetailChapterBean chapter,DetailSectionBean section){
		studyController.judgeCourseType(chapter, section);
	}
	public void continuStudyCourse(){
		studyController.requestPlayInfoStartStudy();
	}
	public CourseStudyController  getStudyController(){
		return studyController;
	}
	
}
