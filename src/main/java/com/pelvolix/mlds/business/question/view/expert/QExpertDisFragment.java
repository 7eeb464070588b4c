/*
 * Lists an expert's answers inside QExpertDetailActivity and opens a tapped answer's discussion
 * detail. initEvent passes one shared list to the adapter and to QExpertDetailController, then
 * starts the first load. It also gives the controller's refresh listener to the host activity's
 * scroll view, so pull-down on the page reloads this list. A tap requests the discussion detail.
 * onSuccess copies the remembered item's title onto the parsed result, publishes it in
 * QDiscussDetailActivity's static field and starts that activity.
 */
package com.pelvolix.mlds.business.question.view.expert;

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
import com.pelvolix.mlds.business.question.controller.expert.QExpertDetailController;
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
 * 专家详情(他人查看)的"回答"Tab:专家的回答列表,点击进入讨论详情
 */
public class QExpertDisFragment extends SimpleFragment implements AdapterView.OnItemClickListener, LoadRequesHandlerCallBack, QDetailPullViewInteface {

	private ListView mListView;
	private QDiscussDetailAdapter adapter;
	private List<Object> list;
	private QExpertDetailActivity activity;
	private QExpertDetailController controller;
	private BaseLoadRequestHandler requestHandle;
	private View questionEmptyView;
	private ImageView questionEmptyImage;
	private QDiscussBean discussBean;

	@Override
	public int getLayout() {
		return R.layout.question_detail_question_discuss_fragment;
	}

	@Override
	protected void initView() {
		// The add-discussion bar from the shared layout is not offered on this tab.
		baseView.findViewById(R.id.addDiscussView).setVisibility(View.GONE);
		mListView = (ListView) baseView.findViewById(R.id.pullRefreshScrollListView);
		questionEmptyView = baseView.findViewById(R.id.questionEmptyView);
		questionEmptyImage = (ImageView) baseView.findViewById(R.id.questionEmptyImage);
	}

	@Override
	protected void initEvent() {
		// The cast requires the host to be QExpertDetailActivity; any other host throws
		// ClassCastException.
		activity = (QExpertDetailActivity) getActivity();
		list = new ArrayList<Object>();
		adapter = new QDiscussDetailAdapter(getActivity(), list, QDiscussDetailAdapter.EXPERT_REPLAY_TYPE, "0");
		controller = new QExpertDetailController(this, getFragTag());
		// The controller receives this list and adapter, so later code must keep using the same
		// list object rather than assigning a new one.
		controller.setUIDao(list, adapter, baseView);
		mListView.setOnItemClickListener(this);
		requestHandle = new BaseLoadRequestHandler(getActivity(), this);
		questionEmptyImage.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_default_fourteen));
		// The first load targets the empty view. The refresh hookup below depends on controller
		// already existing, since getOnRefreshListener2 yields null without it.
		controller.requestListData(controller.getDao(), questionEmptyView);
		// 下拉刷新由宿主Activity中的ScrollView触发
		activity.getPullRefreshScrollView().setOnRefreshListener(getOnRefreshListener2());
		mListView.setFocusable(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!PhoneUtils.isNetworkOk(getActivity())) {
			ToastUtils.show(getActivity(), R.string.common_network_wrong);
			return;
		}
		// Position is used as-is because this list has no header offset. The tapped bean is kept
		// so onSuccess can take its title, which means a second tap before the response arrives
		// decides the title.
		discussBean = (QDiscussBean) list.get(position);
		controller.requestDiscussDetail(requestHandle, discussBean.getMy_id());
	}

	@Override
	public void onSuccess(Map<String, Object> params, String json) {
		QDiscussDetailBean detailBean = controller.parseDiscussDetail(json);
		if (detailBean == null) {
			ToastUtils.show(getActivity(), R.string.common_request_exception);
			return;
		}
		// The detail must be complete before startActivity because it is handed over through a
		// static field rather than the intent.
		detailBean.setTitle(discussBean.getTitle());
		QDiscussDetailActivity.detailBean = detailBean;
		ActivityUtils.startActivity(getActivity(), QDiscussDetailActivity.class);
	}

	@Override
	public PullToRefreshBase.OnRefreshListener2 getOnRefreshListener2() {
		PullToRefreshBase.OnRefreshListener2 listener = null;
		try {
			if (controller != null) {
				// Any exception while fetching the listener is swallowed and null is returned, so
				// the host scroll view then receives a null listener.
				listener = controller.getDisListView().getRefreshListener2();
			}
		} catch (Exception e) {
		}
		return listener;
	}
}
