/*
 * Connects the comment reply screen to the mall reply endpoints through the DisControllerImpl
 * interface. requestReplayDisList configures a SimpleFragmentDao for page 1 of mall/replyList and
 * gives it to the ListScrollView found in the dao's view. refreshDis reloads that same list after
 * requestSendDisReplay posts a reply. requestReplayDisList must run before refreshDis.
 */
package com.pelvolix.mlds.business.maket.controller;

import android.os.Handler;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.maket.view.goodsDetails.GoodsDetailsActivity;
import com.pelvolix.mlds.business.maket.view.goodsDetails.GoodsDetailsFragment;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.SimpleFragmentController;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.model.dislayout.DisBean;
import com.pelvolix.mlds.common.base.model.dislayout.DisControllerImpl;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.scrollview.ListScrollView;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品评论的回复：评论详情页用它取回复列表（mall/replyList）和发送回复（mall/commentReply）。
 * 评论列表本身由商品详情页管理，所以 getDisListView 为 null，requestDisList 不做事。
 */
public class ReplayListController implements DisControllerImpl {

	/** 评论所属的商品详情页 */
	private GoodsDetailsActivity activity;

	/**
	 * Assigned only in requestReplayDisList. refreshDis depends on that call having happened
	 * first.
	 */
	private ListScrollView disReplayListView;

	public ReplayListController(GoodsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public SimpleFragmentDao setUIDao(List<Object> list, ListAdapter adapter, View baseView) {
		// Builds a fresh dao holding the given list, adapter and root view.
		SimpleFragmentDao dao = new SimpleFragmentDao();
		dao.setList(list);
		dao.setAdapter(adapter);
		dao.setBaseView(baseView);
		return dao;
	}

	@Override
	public void requestDisList(SimpleFragmentDao dao) {
	}

	/**
	 * 回复列表，评论为 GoodsDetailsFragment.comment_id（打开评论详情前设置）
	 */
	@Override
	public void requestReplayDisList(SimpleFragmentDao dao) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sid", ZXYApplication.getSid());
		// Reads the static comment id at call time, so it must be set before the reply list is
		// requested.
		params.put("comment_id", GoodsDetailsFragment.comment_id);
		// Requests a fixed first page of 10 replies.
		params.put("pageSize", 10);
		params.put("pageNumber", 1);
		dao.setJsonBean(DisBean.class);
		dao.setRequestUrl(RequestTask.getUrl("mall/replyList"));
		dao.setParams(params);
		// The dao's base view must contain a ListScrollView with id ListScrollView, or this cast
		// fails.
		disReplayListView = (ListScrollView) dao.getBaseView().findViewById(R.id.ListScrollView);
		disReplayListView.setListCallBack(new SimpleFragmentController(dao));
	}

	@Override
	public void requestSendDisReplay(String id, String content, Handler handler) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sid", ZXYApplication.getSid());
		// id is the comment being replied to. The caller's handler receives the raw result codes.
		params.put("comment_id", id);
		params.put("content", content);
		RequestTask.task(RequestTask.getUrl("mall/commentReply"), params, handler);
	}

	/**
	 * 回复后刷新回复列表
	 */
	@Override
	public void refreshDis() {
		disReplayListView.reshListView();
	}

	@Override
	public BasePullToRefreshListView getDisListView() {
		return null;
	}
}
