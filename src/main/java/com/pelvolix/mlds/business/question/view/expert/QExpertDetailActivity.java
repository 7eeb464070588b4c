/*
 * Shows one expert's detail page from the static detailBean, which callers must fill before
 * starting it because initEvent reads it at once. Other screens raise inTimeRefreshTAG. On the
 * next onResume the page re-requests the detail through requestHandle and also starts the scroll
 * view's pull-to-refresh, whose listener the hosted answers fragment installs. Detail responses
 * come back to onSuccess, which swaps in the new bean and redraws QExpertContentView.
 */
package com.pelvolix.mlds.business.question.view.expert;

import android.view.View;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelvolix.mlds.business.question.bean.QExpertDetailBean;
import com.pelvolix.mlds.business.question.controller.expert.QExpertDetailController;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.Map;

/**
 * 专家详情:专家信息(QExpertContentView) + 回答/分享/关注Tab(QExpertDiscussView)。
 * 专家本人查看时Tab为"我的回答/我的分享/关注",底部可发布分享。
 * 进入前调用方把详情放到静态的 detailBean 中。
 */
public class QExpertDetailActivity extends SimpleActivity implements LoadRequesHandlerCallBack {

	/**
	 * 当前显示的专家详情,打开本页面前设置
	 */
	public static QExpertDetailBean detailBean;
	/**
	 * 其他页面数据有变化时置为true,回到本页面时刷新
	 */
	public static boolean inTimeRefreshTAG = false;
	/**
	 * 关注状态有变化,返回专家列表时用 cheouk_follow 更新列表中的条目
	 */
	public static boolean isFreshData = false;
	public static String cheouk_follow;

	private QExpertContentView contentView;
	private PullToRefreshScrollView pullRefreshScrollView;
	private BaseLoadRequestHandler requestHandle;
	private QExpertDetailController controller;

	@Override
	public int getLayout() {
		return R.layout.question_activity_detail_expert;
	}

	@Override
	protected void initView() {
		pullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullRefreshScrollView);
		contentView = (QExpertContentView) findViewById(R.id.expertContentView);
	}

	@Override
	protected void initEvent() {
		// Cleared at creation so that only changes made after this page opened cause a reload on
		// resume.
		inTimeRefreshTAG = false;
		requestHandle = new BaseLoadRequestHandler(this, this);
		controller = new QExpertDetailController(this);
		findViewById(R.id.backImg).setOnClickListener(this);
		// detailBean must already be set with a non-null check_myself, since the visibility test
		// below calls equals on it; only the exact value "1" shows the button.
		View shareBtn = findViewById(R.id.shareBtn);
		// 专家本人可以发布分享
		shareBtn.setVisibility(detailBean.getCheck_myself().equals("1") ? View.VISIBLE : View.GONE);
		shareBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backImg:
				ActivityUtils.finishActivity(this);
				break;
			case R.id.shareBtn:
				if (!PhoneUtils.isNetworkOk(this)) {
					ToastUtils.show(this, ResourceUtils.getString(R.string.common_network_wrong));
					return;
				}
				// Connectivity is checked first so nothing is sent offline; the request carries
				// the expert id taken from detailBean.
				controller.requestOperatePro(detailBean.getMy_id());
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is consumed even when there is no network, so a skipped refresh is not retried
		// on a later resume.
		if (inTimeRefreshTAG) {
			inTimeRefreshTAG = false;
			if (PhoneUtils.isNetworkOk(this)) {
				controller.requestExpertDetail(requestHandle, detailBean.getMy_id());
				pullRefreshScrollView.setRefreshing(false);
			}
		}
	}

	/**
	 * 专家详情返回(下拉刷新时重新获取)
	 */
	@Override
	public void onSuccess(Map<String, Object> params, String json) {
		QExpertDetailBean bean = controller.parseExpertDetail(json);
		if (bean != null) {
			// A null parse leaves the previous detailBean and the shown content untouched.
			detailBean = bean;
			contentView.refreshView();
		}
	}

	public QExpertContentView getContentView() {
		return contentView;
	}

	/**
	 * The answers fragment hosted by this activity registers its list refresh listener on this
	 * view, so pulling the page down reloads that fragment's list.
	 */
	public PullToRefreshScrollView getPullRefreshScrollView() {
		return pullRefreshScrollView;
	}

	public BaseLoadRequestHandler getRequestHandle() {
		return requestHandle;
	}

	@Override
	protected void onDestroy() {
		requestHandle.removeHandler(false);
		super.onDestroy();
	}
}
