/*
 * Runs the attention feed of the question home. It is a pull-to-refresh list of followed activity,
 * with a recommended-expert grid as a list header and a topic grid view handed to the feed
 * adapter. initEvent builds the three lists and adapters, then starts the feed, expert and topic
 * requests through QHomeController. Taps on feed rows, experts or topics all go through
 * openDetail, which requests the matching detail and opens its page once the response parses.
 */
package com.pelvolix.mlds.business.question.view.home;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.business.question.adapter.home.QHomeAllAdapter;
import com.pelvolix.mlds.business.question.adapter.home.QHomeExpertAdapter;
import com.pelvolix.mlds.business.question.adapter.home.QHomeTopicAdapter;
import com.pelvolix.mlds.business.question.bean.QExpertBean;
import com.pelvolix.mlds.business.question.bean.QHomeAllBean;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.business.question.controller.home.QHomeController;
import com.pelvolix.mlds.business.question.view.discuss.QDiscussDetailActivity;
import com.pelvolix.mlds.business.question.view.expert.QExpertDetailActivity;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;
import com.pelvolix.mlds.business.question.view.topic.QTopicDetailActivity;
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
 * 问答首页"关注":关注的动态列表,列表头部是推荐专家,列表中插入未关注的话题;
 * 没有动态时推荐专家移到空白页上显示。
 */
public class QHomeAttentionFragment extends SimpleFragment implements AdapterView.OnItemClickListener {

	/**
	 * 其他页面数据有变化时置为true,回到本页面时刷新
	 */
	public static boolean inTimeRefreshTAG = false;

	/** 打开详情的类型 */
	private static final int OPEN_QUESTION = 1, OPEN_DISCUSS = 2, OPEN_EXPERT = 3, OPEN_TOPIC = 4;

	private PullToRefreshListView rListView;
	private ListView mAllListView;
	private LinearLayout recomdExpertLayout;
	private View expertListView;
	private View topicBaseView;
	private List<Object> list;
	private List<Object> expertList;
	private List<Object> topicList;
	private QHomeAllAdapter allAdapter;
	private QHomeExpertAdapter expertAdapter;
	private QHomeTopicAdapter topicAdapter;
	private QHomeController controller;
	private QHomeAllBean allBean;

	@Override
	public int getLayout() {
		return R.layout.question_fragment_qhome_attention_layout;
	}

	@Override
	protected void initView() {
		rListView = (PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list);
		mAllListView = rListView.getRefreshableView();
		recomdExpertLayout = (LinearLayout) baseView.findViewById(R.id.recomdExpertLayout);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// Both extra views are inflated without a parent: the expert one becomes a list header in
		// initEvent, and the topic one is given to the feed adapter.
		expertListView = inflater.inflate(R.layout.question_fragment_qhome_expert_header, null);
		topicBaseView = inflater.inflate(R.layout.question_fragment_qhome_topic_view, null);
	}

	@Override
	protected void initEvent() {
		// These three lists back the feed, expert grid and topic grid adapters. The getters below
		// expose the same instances, so they must not be reassigned.
		list = new ArrayList<Object>();
		expertList = new ArrayList<Object>();
		topicList = new ArrayList<Object>();

		expertAdapter = new QHomeExpertAdapter(getActivity(), expertList);
		GridView expertGrid = (GridView) expertListView.findViewById(R.id.expertGridView);
		expertGrid.setAdapter(expertAdapter);
		expertGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid has no header, so position indexes expertList directly; the topic grid
				// below works the same way.
				QExpertBean bean = (QExpertBean) expertList.get(position);
				openDetail(OPEN_EXPERT, bean.getMy_id());
			}
		});
		expertListView.setVisibility(View.GONE);

		topicAdapter = new QHomeTopicAdapter(getActivity(), topicList);
		GridView topicGrid = (GridView) topicBaseView.findViewById(R.id.topicGridView);
		topicGrid.setAdapter(topicAdapter);
		topicGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				QTopicBean bean = (QTopicBean) topicList.get(position);
				openDetail(OPEN_TOPIC, bean.getMy_id());
			}
		});
		topicBaseView.setVisibility(View.GONE);

		allAdapter = new QHomeAllAdapter(getActivity(), list, topicBaseView, QHomeAllAdapter.HOME_TAG);
		// The expert header adds to getHeaderViewsCount, which onItemClick subtracts from the
		// tapped position.
		mAllListView.addHeaderView(expertListView);
		// An empty fragTag falls back to the attention tag, so the fragment still gets a valid
		// controller tag when created without setFragTag.
		controller = new QHomeController(this, getFragTag().length() == 0
				? preStr(R.string.question_model_home_attention_tag) : getFragTag());
		controller.setUIDao(list, allAdapter, baseView);
		mAllListView.setOnItemClickListener(this);
		// Three separate requests start here: the feed into list, then the recommended experts,
		// then the topics.
		controller.requestListData(controller.getDao(), baseView);
		controller.requestExpetData();
		controller.requestTopicData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// This list has no per-instance fan-out. The flag is cleared only when this fragment
		// actually refreshes, so a resume without network leaves it set for the next one.
		if (inTimeRefreshTAG && rListView != null && PhoneUtils.isNetworkOk(getActivity())) {
			inTimeRefreshTAG = false;
			rListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			rListView.setRefreshing(false);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (controller != null) {
			controller.saveCacheData();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 去掉下拉头部和专家头部
		int index = position - mAllListView.getHeaderViewsCount();
		// Example: if getHeaderViewsCount is 2, position 2 maps to list[0]; taps on headers or on
		// anything past the data fall outside the range and are ignored.
		if (index < 0 || index >= list.size()) return;
		// allBean is kept in a field because the discussion response later needs this row's title.
		allBean = (QHomeAllBean) list.get(index);
		// 动态类型 3、6、9 为讨论,其余为问题
		if (allBean.getTrends_type().equals("3") || allBean.getTrends_type().equals("6") || allBean.getTrends_type().equals("9")) {
			openDetail(OPEN_DISCUSS, allBean.getDiscuss_id());
		} else {
			openDetail(OPEN_QUESTION, allBean.getQuestion_id());
		}
	}

	/**
	 * 请求详情,返回后进入对应的详情页
	 */
	private void openDetail(final int type, String id) {
		// The network check runs before any handler is built, so a tap without network only shows
		// the toast.
		if (!PhoneUtils.isNetworkOk(getActivity())) {
			ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		// A new handler for each call captures type, so each response is parsed by the branch that
		// matches the request that produced it.
		BaseLoadRequestHandler handler = new BaseLoadRequestHandler(getActivity(), new LoadRequesHandlerCallBack() {
			@Override
			public void onSuccess(Map<String, Object> params, String json) {
				switch (type) {
					case OPEN_QUESTION:
						// Each branch writes the target page's static detailBean and starts that
						// page only when parsing succeeded; a null parse clears that static field
						// and opens nothing, without a toast.
						QQuestionDetailActivity.detailBean = controller.parseQuestionDetail(json);
						if (QQuestionDetailActivity.detailBean != null)
							ActivityUtils.startActivity(getActivity(), QQuestionDetailActivity.class);
						break;
					case OPEN_DISCUSS:
						QDiscussDetailActivity.detailBean = controller.parseDiscussDetail(json);
						if (QDiscussDetailActivity.detailBean != null) {
							// The title comes from allBean, the last tapped feed row, so a second
							// tap before this response arrives changes it.
							QDiscussDetailActivity.detailBean.setTitle(allBean.getTitle());
							ActivityUtils.startActivity(getActivity(), QDiscussDetailActivity.class);
						}
						break;
					case OPEN_EXPERT:
						QExpertDetailActivity.detailBean = controller.parseExpertDetail(json);
						if (QExpertDetailActivity.detailBean != null)
							ActivityUtils.startActivity(getActivity(), QExpertDetailActivity.class);
						break;
					case OPEN_TOPIC:
						QTopicDetailActivity.detailBean = controller.parseTopicDetail(json);
						if (QTopicDetailActivity.detailBean != null)
							ActivityUtils.startActivity(getActivity(), QTopicDetailActivity.class);
						break;
				}
			}
		});
		// The request method mirrors the response branch for the same type; an unknown type sends
		// nothing.
		switch (type) {
			case OPEN_QUESTION:
				controller.requestQuestionDetail(handler, id);
				break;
			case OPEN_DISCUSS:
				controller.requestDiscussDetail(handler, id);
				break;
			case OPEN_EXPERT:
				controller.requestExpertDetail(handler, id);
				break;
			case OPEN_TOPIC:
				controller.requestTopicDetail(handler, id);
				break;
		}
	}

	public void toTop() {
		if (mAllListView != null) {
			mAllListView.setSelection(0);
		}
	}

	public List<Object> getList() {
		return list;
	}

	public ListView getmAllListView() {
		return mAllListView;
	}

	public LinearLayout getRecomdExpertLayout() {
		return recomdExpertLayout;
	}

	public View getExpertListView() {
		return expertListView;
	}

	public List<Object> getExpertList() {
		return expertList;
	}

	public QHomeExpertAdapter getExpertAdapter() {
		return expertAdapter;
	}

	public View getTopicBaseView() {
		return topicBaseView;
	}

	public List<Object> getTopicList() {
		return topicList;
	}

	public QHomeTopicAdapter getTopicAdapter() {
		return topicAdapter;
	}
}
