/*
 * Discussion detail screen. Its state lives in the public static detailBean, which callers set
 * before starting it. QDiscussContentView reads detailBean while being constructed, so it must be
 * non-null before this Activity's layout is inflated. The content view and the tab fragments share
 * one PullToRefreshScrollView. Whichever tab is selected attaches its refresh listener to it.
 * inTimeRefresh fetches the detail through detailHandler, and the reply replaces detailBean and
 * redraws the content view. That happens after a successful reply (request 702), after a like
 * toggle, and on resume when another page has set inTimeRefreshTAG.
 */
package com.pelvolix.mlds.business.question.view.discuss;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelvolix.mlds.business.question.base.QDetailPullViewInteface;
import com.pelvolix.mlds.business.question.bean.QDiscussDetailBean;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.business.question.controller.discuss.QDiscussDetailController;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.tabbottom.SimpleRadioGroup;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.Map;

/**
 * 讨论详情:讨论内容(QDiscussContentView) + 回复/赞两个列表Tab,底部"回复"。
 * 进入前调用方把详情放到静态的 detailBean 中(标题为所属问题的标题)。
 */
public class QDiscussDetailActivity extends SimpleActivity {

	/**
	 * 当前显示的讨论详情,打开本页面前设置
	 */
	public static QDiscussDetailBean detailBean;
	/**
	 * 其他页面数据有变化时置为true,回到本页面时刷新
	 */
	public static boolean inTimeRefreshTAG = false;

	private QDiscussContentView contentView;
	private PullToRefreshScrollView pullRefreshScrollView;
	private SimpleRadioGroup mRadioGroup;
	private QDiscussDetailController controller;
	private BaseLoadRequestHandler detailHandler;

	@Override
	public int getLayout() {
		return R.layout.question_activity_detail_discuss;
	}

	@Override
	protected void initView() {
		contentView = (QDiscussContentView) findViewById(R.id.discussContentView);
		pullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullRefreshScrollView);
		mRadioGroup = (SimpleRadioGroup) findViewById(R.id.flayTabView);
	}

	@Override
	protected void initEvent() {
		// The flag is cleared on creation so that a value left over from an earlier screen does
		// not cause an extra fetch in the first onResume.
		inTimeRefreshTAG = false;
		controller = new QDiscussDetailController(this);
		findViewById(R.id.backImg).setOnClickListener(this);
		findViewById(R.id.replayBtn).setOnClickListener(this);
		mRadioGroup.setFragment();
		mRadioGroup.setOnMyCheckedChangeListener(new SimpleRadioGroup.OnMyCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId, int index) {
				// When a tab is selected, its fragment's listener is taken from the tab's fragment
				// array at that index, so pull-to-refresh reloads the tab the user sees. A null
				// listener leaves the previous listener in place.
				PullToRefreshBase.OnRefreshListener2 listener = ((QDetailPullViewInteface) mRadioGroup.getFragments()[index]).getOnRefreshListener2();
				if (listener != null) {
					pullRefreshScrollView.setOnRefreshListener(listener);
				}
			}
		});
		mRadioGroup.setCurrentItem(0);
		// One handler is reused for every refresh. Its callback always works on the current static
		// detailBean.
		detailHandler = new BaseLoadRequestHandler(this, new LoadRequesHandlerCallBack() {
			@Override
			public void onSuccess(Map<String, Object> params, String json) {
				QDiscussDetailBean bean = controller.parseDiscussDetail(json);
				if (bean != null) {
					// 详情接口不带所属问题标题,沿用进入时的标题和管理员标记
					if (StringUtils.isEmpty(bean.getTitle())) bean.setTitle(detailBean.getTitle());
					if (detailBean.getCheck_myself().equals("1")) bean.setCheck_myself("1");
					detailBean = bean;
					// detailBean must be replaced before refreshView, because the view reads the
					// static field.
					contentView.refreshView();
				}
				// This runs whether or not parsing succeeded, so the pull indicator always stops.
				pullRefreshScrollView.setRefreshing(false);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backImg:
				ActivityUtils.finishActivity(this);
				break;
			case R.id.replayBtn:
				// A closed question blocks replies with a toast, and the reply page does not open.
				if (detailBean.getClose_status().equals("1")) {
					ToastUtils.show(this, preStr(R.string.question_question_closed_hint));
					return;
				}
				Intent intent = new Intent(this, QReplayDiscussActivity.class);
				intent.putExtra("questionId", detailBean.getQuestion_id());
				intent.putExtra("discussId", detailBean.getMy_id());
				intent.putExtra("toUserId", detailBean.getUser_id());
				intent.putExtra("replayName", detailBean.getCreate_name());
				// Request code 702 is the one checked in onActivityResult to trigger a refresh
				// after a reply is posted.
				ActivityUtils.startActivityForResult(this, intent, 702);
				break;
		}
	}

	/**
	 * 打开讨论所属的问题
	 */
	public void openQuestion() {
		// With no question id, tapping the source does nothing.
		if (StringUtils.isEmpty(detailBean.getQuestion_id())) return;
		if (!PhoneUtils.isNetworkOk(this)) {
			ToastUtils.show(this, ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		// Each tap builds a new handler, so the question fetch does not share state with
		// detailHandler.
		controller.requestQuestionDetail(new BaseLoadRequestHandler(this, new LoadRequesHandlerCallBack() {
			@Override
			public void onSuccess(Map<String, Object> params, String json) {
				QQuestionDetailBean bean = controller.parseQuestionDetail(json);
				if (bean == null) {
					ToastUtils.show(QDiscussDetailActivity.this, R.string.common_request_exception);
					return;
				}
				// The question page reads its own static detailBean, so it is set before the page
				// starts.
				QQuestionDetailActivity.detailBean = bean;
				ActivityUtils.startActivity(QDiscussDetailActivity.this, QQuestionDetailActivity.class);
			}
		}), detailBean.getQuestion_id());
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (inTimeRefreshTAG) {
			inTimeRefresh();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the reply page (702 with RESULT_OK) triggers a refresh. A
		// cancelled reply does not.
		if (requestCode == 702 && resultCode == RESULT_OK) {
			inTimeRefresh();
		}
	}

	/**
	 * 重新获取讨论详情并刷新当前列表
	 */
	public void inTimeRefresh() {
		// The flag is cleared before the network check. A refresh skipped for lack of network is
		// therefore dropped, not retried on the next resume.
		inTimeRefreshTAG = false;
		if (!PhoneUtils.isNetworkOk(this) || detailBean == null) {
			return;
		}
		detailHandler.setNoNeedLoading(true);
		controller.requestDiscussDetail(detailHandler, detailBean.getMy_id());
	}

	public QDiscussContentView getContentView() {
		return contentView;
	}

	public PullToRefreshScrollView getPullRefreshScrollView() {
		return pullRefreshScrollView;
	}

	@Override
	protected void onDestroy() {
		detailHandler.removeHandler(false);
		super.onDestroy();
	}
}
