/*
 * Lists the questions of the topic held in QTopicDetailActivity.detailBean and opens a question's
 * detail when a row is tapped. initEvent picks the adapter mode from check_myself, sets up
 * QTopicDetailController with the topic id and a sort, loads the list, and registers the
 * controller's refresh listener on the activity's pull-to-refresh scroll view. updateDatas reloads
 * with a new order and direct. A tap requests the question detail through a BaseLoadRequestHandler
 * whose callback is this fragment, so the response arrives in onSuccess.
 */
package com.pelvolix.mlds.business.question.view.topic;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelvolix.mlds.business.question.adapter.question.QQuestionAdapter;
import com.pelvolix.mlds.business.question.base.QDetailPullViewInteface;
import com.pelvolix.mlds.business.question.bean.QQuestionBean;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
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

public class QTopicHotFragment extends SimpleFragment implements AdapterView.OnItemClickListener,LoadRequesHandlerCallBack,QDetailPullViewInteface{
	private QTopicDetailController controller;
	private List<Object> list;
	private QQuestionAdapter adapter;
	private ListView mListView;
	private View questionEmptyView;
	private ImageView questionEmptyImage;
	private QTopicDetailActivity activity;
	private BaseLoadRequestHandler requestHandle;
	private QQuestionBean questionBean;
	@Override
	protected void initView() {
		baseView.findViewById(R.id.addDiscussView).setVisibility(View.GONE);
		mListView = (ListView)baseView.findViewById(R.id.pullRefreshScrollListView);
		questionEmptyView = baseView.findViewById(R.id.questionEmptyView);
		questionEmptyImage = (ImageView)baseView.findViewById(R.id.questionEmptyImage);
		
	}

	@Override
	protected void initEvent() {
		activity = (QTopicDetailActivity)getActivity();
		list = new ArrayList<Object>();
		
		// A check_myself of "1" selects the adapter's admin hot mode and any other value the plain
		// topic mode; a null check_myself throws here.
		if(QTopicDetailActivity.detailBean.getCheck_myself().equals("1")){
			adapter = new QQuestionAdapter(getActivity(), list, QQuestionAdapter.TOPIC_ADMIN_HOT_TAG,null);
		}else{
			adapter = new QQuestionAdapter(getActivity(), list, QQuestionAdapter.TOPIC_TAG,null);
		}
		controller = new QTopicDetailController(this,getFragTag());
		// The first load uses order "" and direct "1", the same pair savaOrderNumber in
		// QTopicDiscussView sends when no sort is chosen (orderNumber 0).
		controller.setParamsDao(QTopicDetailActivity.detailBean.getMy_id(), "", "1");
		// The list is shared by adapter and controller, so rows loaded by the controller are the
		// ones onItemClick reads by position.
		controller.setUIDao(list, adapter, baseView);
		mListView.setOnItemClickListener(this);
		requestHandle = new BaseLoadRequestHandler(getActivity(), this);
		questionEmptyImage.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_default_nine));
		controller.requestListData(controller.getDao(), questionEmptyView);
		
		PullToRefreshScrollView scrollView = (PullToRefreshScrollView)activity.findViewById(R.id.pullRefreshScrollView);
		// Registers this page's listener on the shared scroll view; QTopicDiscussView replaces it
		// whenever the tab changes.
		scrollView.setOnRefreshListener(getOnRefreshListener2());
		mListView.setFocusable(false);
	}
	@Override
	public int getLayout() {
		return R.layout.question_detail_question_discuss_fragment;
	}

	/**
	 * Called by QTopicDiscussView after a sort toggle; keeps the topic id, swaps in the new order
	 * and direct, and reloads the list.
	 */
	public void updateDatas(String order,String direct){
		controller.setParamsDao(QTopicDetailActivity.detailBean.getMy_id(), order, direct);
		controller.requestListData(controller.getDao(), questionEmptyView);
	}
	
	@Override
	public void onSuccess(Map<String, Object> bodyParam, String response) {
		QQuestionDetailBean detailBean = controller.parseQuestionDetail(response);
		// The parsed detail is put into the static field before the activity is started.
		QQuestionDetailActivity.detailBean = detailBean;
		ActivityUtils.startActivity(getActivity(), QQuestionDetailActivity.class);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Without a network the tap only shows a toast and sends no request.
		if (!PhoneUtils.isNetworkOk(getActivity())) {
			ToastUtils.show(getActivity(), R.string.common_network_wrong);
			return;
		}
		// The row object is cast to QQuestionBean, so the list must hold such beans at tappable
		// positions.
		questionBean = (QQuestionBean)list.get(position);
		controller.requestQuestionDetail(requestHandle,questionBean.getQuestion_id());
		
	}
	@Override
	public PullToRefreshBase.OnRefreshListener2 getOnRefreshListener2() {
		try{
			if(controller != null){
				return controller.getDisListView().getRefreshListener2();
			}else{
				return null;
			}
		}catch(Exception e){
			return null;
		}
	}
}
