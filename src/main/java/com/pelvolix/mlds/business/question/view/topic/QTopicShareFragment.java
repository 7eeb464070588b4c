/*
 * Lists a topic's question entries inside QTopicDetailActivity and opens QQuestionDetailActivity
 * for the tapped one. initEvent chooses the adapter mode from the static detailBean, sets the
 * request parameters to the topic id, an empty order and direction "1", and requests the first
 * page. updateDatas later swaps the order and direction and reloads. Pull-to-refresh comes from
 * the host activity's scroll view, which is handed the controller's refresh listener.
 * QTopicDetailActivity.detailBean must be set before initEvent runs.
 */
package com.pelvolix.mlds.business.question.view.topic;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelvolix.mlds.business.question.adapter.question.QQuestionAdapter;
import com.pelvolix.mlds.business.question.base.QDetailPullViewInteface;
import com.pelvolix.mlds.business.question.bean.QQuestionBean;
import com.pelvolix.mlds.business.question.controller.topic.QTopicDetailController;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;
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
 * 话题最新分享
 *
 */
public class QTopicShareFragment extends SimpleFragment implements AdapterView.OnItemClickListener, LoadRequesHandlerCallBack,QDetailPullViewInteface {

	private ListView mListView;
	
	private PullToRefreshListView rListView;

	private QQuestionAdapter adapter;

	private List<Object> list;

	private QTopicDetailController controller;

	private QTopicDetailActivity activiy;
	private View questionEmptyView;
	private ImageView questionEmptyImage;
	/**
	 * Last tapped entry, whose question id is sent in the detail request.
	 */
	private QQuestionBean questionBean;
	
	private BaseLoadRequestHandler requestHandle;

	@Override
	public int getLayout() {
		return R.layout.question_detail_question_discuss_fragment;
	}
	
	@Override
	protected void initView() {
		baseView.findViewById(R.id.addDiscussView).setVisibility(View.GONE);
		mListView = (ListView) baseView.findViewById(R.id.pullRefreshScrollListView);
		questionEmptyView = baseView.findViewById(R.id.questionEmptyView);
		questionEmptyImage=(ImageView) baseView.findViewById(R.id.questionEmptyImage);
	}

	@Override
	protected void initEvent() {
		activiy = (QTopicDetailActivity) getActivity();
		list = new ArrayList<Object>();
		// A check_myself of "1" selects the admin share mode; any other value, the normal topic
		// mode.
		if(QTopicDetailActivity.detailBean.getCheck_myself().equals("1")){
			adapter = new QQuestionAdapter(getActivity(), list, QQuestionAdapter.TOPIC_ADMIN_SHA_TAG, null);
		}else{
			adapter = new QQuestionAdapter(getActivity(), list, QQuestionAdapter.TOPIC_TAG, null);
		}
		controller = new QTopicDetailController(this, getFragTag());
		// Parameters are the topic id, order "" and direction "1"; updateDatas replaces only the
		// last two.
		controller.setParamsDao(QTopicDetailActivity.detailBean.getMy_id(), "", "1");
		controller.setUIDao(list, adapter, baseView);
		mListView.setOnItemClickListener(this);
		requestHandle = new BaseLoadRequestHandler(getActivity(), this);
		// Each topic tab uses its own empty-state image.
		questionEmptyImage.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_default_four));
		controller.requestListData(controller.getDao(), questionEmptyView);
		//下拉刷新由宿主Activity中的ScrollView觸發
		((PullToRefreshScrollView)activiy.findViewById(R.id.pullRefreshScrollView)).setOnRefreshListener(getOnRefreshListener2());
		mListView.setFocusable(false);
	}
	
	/**
	 * Needs initEvent to have run, because it uses the controller built there.
	 */
	public void updateDatas(String order, String direct){
		controller.setParamsDao(QTopicDetailActivity.detailBean.getMy_id(), order, direct);
		// Reloads the list with the new parameters, passing the empty-state view again.
		controller.requestListData(controller.getDao(),questionEmptyView);
	}
	
	@Override
	public void onSuccess(Map<String, Object> params, String json) {
		// The detail page reads this static field, so it is set before the activity starts.
		QQuestionDetailActivity.detailBean = controller.parseQuestionDetail(json);
		ActivityUtils.startActivity(getActivity(), QQuestionDetailActivity.class);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if(PhoneUtils.isNetworkOk(getActivity()))
		{
			// Positions index the list directly; without a network, only a toast is shown.
			questionBean = (QQuestionBean) list.get(position);	
			controller.requestQuestionDetail(requestHandle, questionBean.getQuestion_id());
		}else{
			ToastUtils.show(getActivity(), R.string.common_network_wrong);
		}
	}
	@Override
	public PullToRefreshBase.OnRefreshListener2 getOnRefreshListener2() {
		// Returns null when the controller is not yet built or getDisListView throws, since any
		// exception is swallowed.
		PullToRefreshBase.OnRefreshListener2 onRefreshListener2=null;
		try {
			if(controller!=null){
			  onRefreshListener2=controller.getDisListView().getRefreshListener2();
			}
		} catch (Exception e) {
		}		
		return onRefreshListener2;
	}
}
