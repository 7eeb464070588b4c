/*
 * Topic detail screen. Callers put the topic into the static detailBean before opening it. Other
 * screens set inTimeRefreshTAG, so that onResume asks the controller to fetch the detail again.
 * The request goes through a BaseLoadRequestHandler whose callback is this activity. onSuccess
 * then parses the reply, replaces detailBean, redraws the content view and ends any
 * pull-to-refresh. The four static fields belong to the class, so their values outlive any one
 * instance of the screen.
 */
package com.pelvolix.mlds.business.question.view.topic;

import android.content.Intent;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelvolix.mlds.business.question.bean.QTopicDetaiBean;
import com.pelvolix.mlds.business.question.controller.topic.QTopicDetailController;
import com.pelvolix.mlds.business.question.view.search.QAskActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;

import java.util.Map;

/**
 * 话题详情:话题信息(QTopicContentView) + 最新/热门/分享/待回答Tab(QTopicDiscussView),底部"提问"。
 * 进入前调用方把详情放到静态的 detailBean 中。
 */
public class QTopicDetailActivity extends SimpleActivity implements LoadRequesHandlerCallBack {

	/**
	 * 当前显示的话题详情,打开本页面前设置
	 */
	public static QTopicDetaiBean detailBean;
	/**
	 * 其他页面数据有变化时置为true,回到本页面时刷新
	 */
	public static boolean inTimeRefreshTAG = false;
	/**
	 * 关注状态有变化,返回话题列表时用 cheouk_follow 更新列表中的条目
	 */
	public static boolean isFreshData = false;
	public static String cheouk_follow;

	private QTopicContentView contentView;
	private PullToRefreshScrollView pullRefreshScrollView;
	private QTopicDetailController controller;
	private BaseLoadRequestHandler requestHandle;

	@Override
	public int getLayout() {
		return R.layout.question_activity_detail_topic;
	}

	@Override
	protected void initView() {
		pullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullRefreshScrollView);
		contentView = (QTopicContentView) findViewById(R.id.topicContentView);
	}

	@Override
	protected void initEvent() {
		// Reset at setup, so a refresh request left over from before this instance does not
		// trigger a fetch on its own.
		inTimeRefreshTAG = false;
		controller = new QTopicDetailController(this);
		// Both the context and the callback are this activity, so replies come back to this
		// class's onSuccess.
		requestHandle = new BaseLoadRequestHandler(this, this);
		findViewById(R.id.backImg).setOnClickListener(this);
		findViewById(R.id.askBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backImg:
				ActivityUtils.finishActivity(this);
				break;
			case R.id.askBtn:
				ActivityUtils.startActivity(this, new Intent(this, QAskActivity.class));
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A plain return to the screen keeps the current detailBean. A fetch happens only when
		// another screen has raised the flag.
		if (inTimeRefreshTAG) {
			inTimeRefresh();
		}
	}

	/**
	 * 重新获取话题详情并刷新当前列表
	 */
	public void inTimeRefresh() {
		// The flag is cleared before the checks below. When the device is offline or there is no
		// detail, the request is dropped, not retried on the next resume.
		inTimeRefreshTAG = false;
		if (!PhoneUtils.isNetworkOk(this) || detailBean == null) {
			return;
		}
		requestHandle.setNoNeedLoading(true);
		// The topic is reloaded by the my_id of the detail currently shown.
		controller.requestTopicDetail(requestHandle, detailBean.getMy_id());
	}

	@Override
	public void onSuccess(Map<String, Object> params, String json) {
		QTopicDetaiBean bean = controller.parseTopicDetail(json);
		// If parsing gives null, the old detailBean and view stay as they are, but the refresh
		// spinner below is still stopped.
		if (bean != null) {
			detailBean = bean;
			contentView.refreshView();
		}
		pullRefreshScrollView.setRefreshing(false);
	}

	public QTopicContentView getContentView() {
		return contentView;
	}

	public PullToRefreshScrollView getPullRefreshScrollView() {
		return pullRefreshScrollView;
	}

	@Override
	protected void onDestroy() {
		// Releases the request handler before the base class tears the activity down.
		requestHandle.removeHandler(false);
		super.onDestroy();
	}
}
