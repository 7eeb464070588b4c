/*
 * Wires the reply list of one course comment to the shared list and request classes, and sends new
 * replies. A caller first fills a SimpleFragmentDao with setUIDao and then passes it to
 * requestReplayDisList. That method configures the request and binds the scroll list found inside
 * the dao's view. refreshDis works only after that, since it reloads the list view captured there.
 */
package com.pelvolix.mlds.business.message.controller;

import android.os.Handler;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.view.NewDisView;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.SimpleFragmentController;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.model.dislayout.DisBean;
import com.pelvolix.mlds.common.base.model.dislayout.DisControllerImpl;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.scrollview.ListScrollView;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.List;

public class CourseDisController implements DisControllerImpl {

	/**
	 * Fixed for the life of the instance and sent with every reply-list request.
	 */
	private String course_id;
	
	/**
	 * Null until requestReplayDisList has run, so refreshDis must not be called before it.
	 */
	private ListScrollView disReplayListView;
	
	public CourseDisController(String course_id) {
		this.course_id = course_id;
	}

	@Override
	public SimpleFragmentDao setUIDao(List<Object> list,ListAdapter adapter, View view) {
		SimpleFragmentDao dao = new SimpleFragmentDao();
		dao.setList(list);
		dao.setAdapter(adapter);
		dao.setBaseView(view);
		return dao;
	}

	@Override
	public BasePullToRefreshListView getDisListView() {
		return null;
	}

	@Override
	public void requestDisList(SimpleFragmentDao dao) {
	}
	
	@Override
	public void refreshDis() {
		disReplayListView.reshListView();
	}

	@Override
	public void requestReplayDisList(SimpleFragmentDao dao) {
		dao.setJsonBean(DisBean.class);
		dao.setRequestUrl(RequestTask.getUrl("course/comment/replyList"));
		// The comment id is read from the static NewDisView.comment_id at call time, so it must
		// already hold the comment whose replies are wanted.
		dao.setParams(RequestParams.getCourseCommentList(course_id,NewDisView.comment_id, 1));
		
		// The dao's base view must already be set through setUIDao, because the list is looked up
		// inside it.
		disReplayListView = (ListScrollView) dao.getBaseView().findViewById(R.id.ListScrollView);
		disReplayListView.setListCallBack(new SimpleFragmentController(dao));
	}

	/**
	 * The handler receives the request's progress and result messages. Nothing is stored here.
	 */
	@Override
	public void requestSendDisReplay(String replyId, String text,Handler handler) {
		RequestTask.task(RequestTask.getUrl("course/comment/reply"), 
				RequestParams.getCourseCommendReply(replyId, text), handler);
	}
}
