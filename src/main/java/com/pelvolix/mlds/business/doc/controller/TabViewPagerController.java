/*
 * Supplies the discussion requests for the document detail screen through DisControllerImpl.
 * requestDisList sets a dao to the comment list of the current detail bean and builds a
 * pull-to-refresh list that starts loading it. requestReplayDisList sets a dao to the replies of
 * the comment in DisView.comment_id and attaches it to a ListScrollView inside the dao's base
 * view, which refreshDis later reloads. requestSendDisReplay posts a reply, with the result going
 * to the given Handler.
 */
package com.pelvolix.mlds.business.doc.controller;

import android.os.Handler;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.doc.view.DocDetailActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.SimpleFragmentController;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.model.dislayout.DisBean;
import com.pelvolix.mlds.common.base.model.dislayout.DisControllerImpl;
import com.pelvolix.mlds.common.base.model.dislayout.DisView;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.scrollview.ListScrollView;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.List;

public class TabViewPagerController implements DisControllerImpl {

	private DocDetailActivity activity;
	private BasePullToRefreshListView disListView;
	private ListScrollView disReplayListView;

	public TabViewPagerController(DocDetailActivity docDetailActivity) {
		this.activity = docDetailActivity;
	}

	/*** 设置Dao属性*/
	@Override
	public SimpleFragmentDao setUIDao(List<Object> list, ListAdapter adapter, View baseView) {
		// A new dao is built on each call and not kept here; the caller owns it.
		SimpleFragmentDao dao = new SimpleFragmentDao();
		dao.setList(list);
		dao.setAdapter(adapter);
		dao.setBaseView(baseView);
		return dao;
	}

	/*** 获取discuss listview**/
	@Override
	public BasePullToRefreshListView getDisListView() {
		return disListView;
	}

	/*** 刷新评论列表**/
	@Override
	public void refreshDis() {
		// requestReplayDisList must have run first, or disReplayListView is still null.
		disReplayListView.reshListView();
	}
	
	@Override
	public void requestDisList(SimpleFragmentDao dao) {
		dao.setJsonBean(DisBean.class);
		dao.setRequestUrl(RequestTask.getUrl("doc/comment/commentList"));
		// Needs the activity's detail bean to be loaded; the list starts at page 1.
		dao.setParams(RequestParams.get_Doc_Dis_List(activity.getDetailBean().getMy_id(), 1));
		// Pull in both directions on a white background; the last argument names the row view
		// class by its full name.
		disListView = new BasePullToRefreshListView(activity, new SimpleFragmentController(dao), 
			PullToRefreshBase.Mode.BOTH, ResourceUtils.getColor(R.color.white),"com.pelvolix.mlds.business.doc.view.DetailDisView");
		disListView.otherLoadRequest();
	}

	@Override
	public void requestReplayDisList(SimpleFragmentDao dao) {
		dao.setJsonBean(DisBean.class);
		dao.setRequestUrl(RequestTask.getUrl("doc/comment/commentDetail"));
		// DisView.comment_id is a static field read at call time, so it must already hold the
		// chosen comment.
		dao.setParams(RequestParams.get_Doc_Dis_Replay_List(activity.getDetailBean().getMy_id(),DisView.comment_id, 1));
		// The dao's base view must contain a view with id ListScrollView, or the cast or the next
		// line fails.
		disReplayListView = (ListScrollView) dao.getBaseView().findViewById(R.id.ListScrollView);
		disReplayListView.setListCallBack(new SimpleFragmentController(dao));
	}

	@Override
	public void requestSendDisReplay(String value, String commentId,Handler handler) {
		RequestTask.task(RequestTask.getUrl("doc/comment/reply"), RequestParams.getDocCommentReplay(value, commentId), handler);
	}

}
