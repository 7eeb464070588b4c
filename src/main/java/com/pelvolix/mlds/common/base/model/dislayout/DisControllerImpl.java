package com.pelvolix.mlds.common.base.model.dislayout;

import android.os.Handler;
import android.view.View;

import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;

import java.util.List;

/**
 * 讨论区控制器：评论列表、回复列表、发送回复（也作为详情页的控制器）
 */
public interface DisControllerImpl extends SimpleActivity.SimpleControllerImpl {
	/**
	 * 组装列表页数据
	 */
	SimpleFragmentDao setUIDao(List<Object> list, ListAdapter adapter, View baseView);

	/**
	 * 请求评论列表
	 */
	void requestDisList(SimpleFragmentDao dao);

	/**
	 * 请求某条评论的回复列表
	 */
	void requestReplayDisList(SimpleFragmentDao dao);

	/**
	 * 发送回复，结果交给 handler
	 */
	void requestSendDisReplay(String id, String content, Handler handler);

	/**
	 * 刷新评论列表
	 */
	void refreshDis();

	/**
	 * @return 评论列表
	 */
	BasePullToRefreshListView getDisListView();
}
