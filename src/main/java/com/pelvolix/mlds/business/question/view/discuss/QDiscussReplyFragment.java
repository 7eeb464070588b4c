/*
 * Fragment for the reply tab of the discussion page. It builds a list and adapter, hands them to a
 * QDiscussDetailController together with the fragment's root view, and asks the controller to load
 * the first page. Pull-to-refresh is not its own: it attaches the controller's listener to the
 * host Activity's shared scroll view. The host reads the listener again through
 * getOnRefreshListener2 when tabs switch.
 */
package com.pelvolix.mlds.business.question.view.discuss;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.question.adapter.discuss.QDiscussDetailAdapter;
import com.pelvolix.mlds.business.question.base.QDetailPullViewInteface;
import com.pelvolix.mlds.business.question.controller.discuss.QDiscussDetailController;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 讨论详情的"回复"Tab:讨论下的回复列表
 */
public class QDiscussReplyFragment extends SimpleFragment implements QDetailPullViewInteface {

	private ListView mListView;
	private QDiscussDetailAdapter adapter;
	private List<Object> list;
	private QDiscussDetailController controller;
	private QDiscussDetailActivity activity;
	private ImageView questionEmptyImage;

	@Override
	public int getLayout() {
		return R.layout.question_detail_question_discuss_fragment;
	}

	@Override
	protected void initView() {
		// The shared layout includes an add-discussion bar, which this tab hides.
		baseView.findViewById(R.id.addDiscussView).setVisibility(View.GONE);
		mListView = (ListView) baseView.findViewById(R.id.pullRefreshScrollListView);
		questionEmptyImage = (ImageView) baseView.findViewById(R.id.questionEmptyImage);
	}

	@Override
	protected void initEvent() {
		activity = (QDiscussDetailActivity) getActivity();
		list = new ArrayList<Object>();
		// The close status is read once at creation, so the adapter keeps the value that was
		// current when the tab was built.
		adapter = new QDiscussDetailAdapter(getActivity(), list, QDiscussDetailAdapter.DISCUSS_REPLAY_TYPE,
				QDiscussDetailActivity.detailBean.getClose_status());
		controller = new QDiscussDetailController(this, getFragTag());
		// The controller fills this same list and updates this adapter, so no rows are added to
		// the list here.
		controller.setUIDao(list, adapter, baseView);
		questionEmptyImage.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_default_fourteen));
		controller.requestListData(controller.getDao());
		// 下拉刷新由宿主Activity中的ScrollView触发
		activity.getPullRefreshScrollView().setOnRefreshListener(getOnRefreshListener2());
		mListView.setFocusable(false);
	}

	@Override
	public PullToRefreshBase.OnRefreshListener2 getOnRefreshListener2() {
		// Returns null before initEvent has created the controller, or when getting the listener
		// throws. The host checks for null and keeps its current listener in that case.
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
