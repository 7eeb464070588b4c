/*
 * Discussions tab inside QQuestionDetailActivity. The controller fills the shared list and adapter
 * and drives paging, and the host's scroll view triggers pull-to-refresh through this tab's
 * listener. Tapping a row fetches that discussion's detail, copies the question title onto it, and
 * opens QDiscussDetailActivity through its static detailBean. When the list is empty, a button
 * starts a new discussion, unless the question is closed.
 */
package com.pelvolix.mlds.business.question.view.question;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.question.adapter.discuss.QDiscussDetailAdapter;
import com.pelvolix.mlds.business.question.base.QDetailPullViewInteface;
import com.pelvolix.mlds.business.question.bean.QDiscussBean;
import com.pelvolix.mlds.business.question.bean.QDiscussDetailBean;
import com.pelvolix.mlds.business.question.controller.question.QQuestionDetailController;
import com.pelvolix.mlds.business.question.view.discuss.QDiscussDetailActivity;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 问题详情的"讨论"Tab:问题下的讨论列表,点击进入讨论详情
 */
public class QQuestionDiscussFragment extends SimpleFragment implements AdapterView.OnItemClickListener, LoadRequesHandlerCallBack, QDetailPullViewInteface {

	private ListView mListView;
	private QDiscussDetailAdapter adapter;
	private List<Object> list;
	private QQuestionDetailController controller;
	private QQuestionDetailActivity activity;
	private View questionEmptyView;
	private ImageView questionEmptyImage;
	private BaseLoadRequestHandler requestHandle;

	@Override
	public int getLayout() {
		return R.layout.question_detail_question_discuss_fragment;
	}

	@Override
	protected void initView() {
		mListView = (ListView) baseView.findViewById(R.id.pullRefreshScrollListView);
		questionEmptyView = baseView.findViewById(R.id.questionEmptyView);
		questionEmptyImage = (ImageView) baseView.findViewById(R.id.questionEmptyImage);
	}

	@Override
	protected void initEvent() {
		// The cast requires the fragment to be hosted by QQuestionDetailActivity, whose static
		// detailBean must already be set.
		activity = (QQuestionDetailActivity) getActivity();
		list = new ArrayList<Object>();
		// The closed state is read once here, so the adapter keeps the value it had when the tab
		// was created.
		adapter = new QDiscussDetailAdapter(getActivity(), list, QDiscussDetailAdapter.QUESTION_DISCUSS_TYPE,
				QQuestionDetailActivity.detailBean.getClose_status());
		controller = new QQuestionDetailController(this, getFragTag());
		// The controller fills this list and notifies this adapter, so both must stay the same
		// objects for the fragment's lifetime.
		controller.setUIDao(list, adapter, baseView);
		mListView.setOnItemClickListener(this);
		requestHandle = new BaseLoadRequestHandler(getActivity(), this);
		questionEmptyImage.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_default_fourteen));
		// 没有讨论时可直接发起讨论
		baseView.findViewById(R.id.addDiscussView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same closed-question rule as the host's discuss button.
				if (QQuestionDetailActivity.detailBean.getClose_status().equals("1")) {
					ToastUtils.show(getActivity(), preStr(R.string.question_question_closed_hint));
					return;
				}
				Intent intent = new Intent(getActivity(), QDiscussQuestionActivity.class);
				intent.putExtra("qusId", QQuestionDetailActivity.detailBean.getMy_id());
				// Started from the host activity, so its onActivityResult receives code 701 and
				// reloads the detail.
				ActivityUtils.startActivityForResult(getActivity(), intent, 701);
			}
		});
		// First page load; questionEmptyView is passed so the empty-state layout can be shown when
		// there are no discussions.
		controller.requestListData(controller.getDao(), questionEmptyView);
		// 下拉刷新由宿主Activity中的ScrollView触发
		activity.getPullRefreshScrollView().setOnRefreshListener(getOnRefreshListener2());
		mListView.setFocusable(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!PhoneUtils.isNetworkOk(getActivity())) {
			ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		// Every row in the list is a QDiscussBean, and the position indexes the list directly.
		QDiscussBean bean = (QDiscussBean) list.get(position);
		controller.requestDiscussDetail(requestHandle, bean.getMy_id());
	}

	@Override
	public void onSuccess(Map<String, Object> params, String json) {
		// A null parse result shows the request-exception toast, and the screen does not navigate.
		QDiscussDetailBean detailBean = controller.parseDiscussDetail(json);
		if (detailBean == null) {
			ToastUtils.show(getActivity(), R.string.common_request_exception);
			return;
		}
		// The question title is copied on, and the bean is handed over in the static field rather
		// than through the intent.
		detailBean.setTitle(QQuestionDetailActivity.detailBean.getTitle());
		QDiscussDetailActivity.detailBean = detailBean;
		ActivityUtils.startActivity(getActivity(), QDiscussDetailActivity.class);
	}

	@Override
	public PullToRefreshBase.OnRefreshListener2 getOnRefreshListener2() {
		// Returns null when called before initEvent has created the controller, or when the lookup
		// throws. The host then keeps its previous listener.
		PullToRefreshBase.OnRefreshListener2 listener = null;
		try {
			if (controller != null) {
				listener = controller.getDisListView().getRefreshListener2();
			}
		} catch (Exception e) {
		}
		return listener;
	}
}
