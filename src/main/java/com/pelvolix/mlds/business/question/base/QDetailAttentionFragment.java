/*
 * Shows a people list tab inside a question, discussion or expert detail page. initEvent checks
 * the host activity's type, builds the matching detail controller with this fragment and its tag,
 * gives it the shared list, adapter and root view, and asks it to load. The same controller then
 * supplies the refresh listener that is set on the host's pull-to-refresh ScrollView. initView
 * must run before initEvent, because initEvent uses the empty-state image and list view that
 * initView looks up.
 */
package com.pelvolix.mlds.business.question.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelvolix.mlds.business.question.controller.discuss.QDiscussDetailController;
import com.pelvolix.mlds.business.question.controller.expert.QExpertDetailController;
import com.pelvolix.mlds.business.question.controller.question.QQuestionDetailController;
import com.pelvolix.mlds.business.question.view.discuss.QDiscussDetailActivity;
import com.pelvolix.mlds.business.question.view.expert.QExpertDetailActivity;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshScrollView;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页中的人员列表Tab:问题的关注者、讨论的点赞者、专家的关注者。
 * 请求由宿主详情页的控制器按fragTag配置。
 */
public class QDetailAttentionFragment extends SimpleFragment implements QDetailPullViewInteface {

	private ListView mListView;
	private List<Object> list;
	private QDetailAttZanAdapter adapter;
	private View questionEmptyView;
	private ImageView questionEmptyImage;
	/**
	 * At most one of these three controllers is set, chosen by the host activity type, and the
	 * others stay null. getOnRefreshListener2 checks them in this same order.
	 */
	private QQuestionDetailController questionController;
	private QDiscussDetailController discussController;
	private QExpertDetailController expertController;

	@Override
	public int getLayout() {
		return R.layout.question_detail_question_discuss_fragment;
	}

	@Override
	protected void initView() {
		// The shared layout includes an add-discussion view, and this tab hides it.
		baseView.findViewById(R.id.addDiscussView).setVisibility(View.GONE);
		mListView = (ListView) baseView.findViewById(R.id.pullRefreshScrollListView);
		questionEmptyView = baseView.findViewById(R.id.questionEmptyView);
		questionEmptyImage = (ImageView) baseView.findViewById(R.id.questionEmptyImage);
	}

	@Override
	protected void initEvent() {
		// The list and adapter are created here and handed to the controller, so the controller
		// works on the same list the adapter shows.
		list = new ArrayList<Object>();
		adapter = new QDetailAttZanAdapter(getActivity(), list);
		questionEmptyImage.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_default_fourteen));
		if (getActivity() instanceof QQuestionDetailActivity) {
			questionController = new QQuestionDetailController(this, getFragTag());
			questionController.setUIDao(list, adapter, baseView);
			questionController.requestListData(questionController.getDao(), questionEmptyView);
		} else if (getActivity() instanceof QDiscussDetailActivity) {
			discussController = new QDiscussDetailController(this, getFragTag());
			discussController.setUIDao(list, adapter, baseView);
			// This branch passes no empty view. Only the question and expert tabs give
			// questionEmptyView to their controller.
			discussController.requestListData(discussController.getDao());
		} else if (getActivity() instanceof QExpertDetailActivity) {
			expertController = new QExpertDetailController(this, getFragTag());
			expertController.setUIDao(list, adapter, baseView);
			expertController.requestListData(expertController.getDao(), questionEmptyView);
		}
		// 下拉刷新由宿主Activity中的ScrollView触发
		PullToRefreshBase.OnRefreshListener2 listener = getOnRefreshListener2();
		// The listener is null if no branch above matched or the controller has no list view. In
		// that case setOnRefreshListener is not called, so the host ScrollView keeps whatever
		// listener it already had.
		if (listener != null) {
			((PullToRefreshScrollView) getActivity().findViewById(R.id.pullRefreshScrollView)).setOnRefreshListener(listener);
		}
		mListView.setFocusable(false);
	}

	@Override
	public PullToRefreshBase.OnRefreshListener2 getOnRefreshListener2() {
		// Returns null until initEvent has created a controller, and also when the activity is
		// none of the three detail types or when any step throws, because the catch discards the
		// exception.
		PullToRefreshBase.OnRefreshListener2 listener = null;
		try {
			BasePullToRefreshScrollView listView = null;
			if (questionController != null) {
				listView = questionController.getDisListView();
			} else if (discussController != null) {
				listView = discussController.getDisListView();
			} else if (expertController != null) {
				listView = expertController.getDisListView();
			}
			if (listView != null) {
				listener = listView.getRefreshListener2();
			}
		} catch (Exception e) {
		}
		return listener;
	}
}
