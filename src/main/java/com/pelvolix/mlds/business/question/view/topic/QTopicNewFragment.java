/*
 * Shows a topic's latest discussions and questions inside QTopicDetailActivity and opens the
 * matching detail screen when an entry is tapped. initEvent picks the adapter mode from the static
 * detailBean, lets QTopicDetailController fill the shared list, and hands the host activity's
 * pull-to-refresh scroll view the controller's refresh listener. A tap stores the entry and, by
 * its trends_type, requests either discussion or question detail. onSuccess applies the same type
 * test to the stored entry to decide how to parse the response and which activity to start.
 * QTopicDetailActivity.detailBean must be set before initEvent runs.
 */
package com.pelvolix.mlds.business.question.view.topic;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelvolix.mlds.business.question.adapter.home.QHomeAllAdapter;
import com.pelvolix.mlds.business.question.base.QDetailPullViewInteface;
import com.pelvolix.mlds.business.question.bean.QDiscussDetailBean;
import com.pelvolix.mlds.business.question.bean.QHomeAllBean;
import com.pelvolix.mlds.business.question.controller.topic.QTopicDetailController;
import com.pelvolix.mlds.business.question.view.discuss.QDiscussDetailActivity;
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
 * 話題最新討論
 *
 */
public class QTopicNewFragment extends SimpleFragment implements AdapterView.OnItemClickListener, LoadRequesHandlerCallBack, QDetailPullViewInteface {

	private ListView mListView;
	private QHomeAllAdapter adapter;
	private List<Object> list;
	private QTopicDetailController controller;
	private QTopicDetailActivity activity;
	private View questionEmptyView;
	private ImageView questionEmptyImage;
	/**
	 * Last tapped entry; onSuccess reads its type and title, so it is assumed to match the request
	 * being answered.
	 */
	private QHomeAllBean allBean;
	private BaseLoadRequestHandler requestHandle;
	
	@Override
	public int getLayout() {
		return R.layout.question_detail_question_discuss_fragment;
	}
	
	@Override
	protected void initView() {
		// The shared layout has an add-discussion view that this list hides.
		baseView.findViewById(R.id.addDiscussView).setVisibility(View.GONE);
		mListView = (ListView) baseView.findViewById(R.id.pullRefreshScrollListView);
		questionEmptyView = baseView.findViewById(R.id.questionEmptyView);
		questionEmptyImage=(ImageView) baseView.findViewById(R.id.questionEmptyImage);
	}

	@Override
	protected void initEvent() {
		activity = (QTopicDetailActivity) getActivity();
		list = new ArrayList<Object>();
		// A check_myself of "1" selects the admin display mode; any other value, the normal topic
		// mode.
		if(QTopicDetailActivity.detailBean.getCheck_myself().equals("1")){
			adapter = new QHomeAllAdapter(getActivity(), list, QHomeAllAdapter.TOPIC_ADMIN_TAG);
		}else{
			adapter = new QHomeAllAdapter(getActivity(), list, QHomeAllAdapter.TOPIC_TAG);
		}
		controller = new QTopicDetailController(this, getFragTag());
		controller.setUIDao(list, adapter, baseView);
		mListView.setOnItemClickListener(this);
		requestHandle = new BaseLoadRequestHandler(getActivity(), this);
		questionEmptyImage.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_default_nineten));
		// The empty-state view is passed with the request.
		controller.requestListData(controller.getDao(),questionEmptyView);
		//下拉刷新由宿主Activity中的ScrollView觸發
		((PullToRefreshScrollView)activity.findViewById(R.id.pullRefreshScrollView)).setOnRefreshListener(getOnRefreshListener2());
		// Keeps the list from taking focus inside the host's scroll view, where a focused child
		// can make the scroll view jump to it.
		mListView.setFocusable(false);
		
	}
	
	@Override
	public void onSuccess(Map<String, Object> params, String json) {
		// Types "3", "6" and "9" go to the discussion detail, for example "6" is parsed with
		// parseDiscussDetail; any other type, such as "1", is parsed as a question.
		if(allBean.getTrends_type().equals("3")||allBean.getTrends_type().equals("6")||allBean.getTrends_type().equals("9")){	
			QDiscussDetailBean disBean = controller.parseDiscussDetail(json);
			QDiscussDetailActivity.detailBean = disBean;
			// The title comes from the tapped entry, and check_myself is forced to "1" before the
			// discussion page opens.
			QDiscussDetailActivity.detailBean.setTitle(allBean.getTitle());
			QDiscussDetailActivity.detailBean.setCheck_myself("1");
			ActivityUtils.startActivity(getActivity(), QDiscussDetailActivity.class);
		}else{
			QQuestionDetailActivity.detailBean = controller.parseQuestionDetail(json);
			ActivityUtils.startActivity(getActivity(), QQuestionDetailActivity.class);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if(PhoneUtils.isNetworkOk(getActivity()))
		{
			// Positions index the list directly here, so position 0 reads list[0].
			allBean = (QHomeAllBean) list.get(position);	
			// This test has to stay in step with the one in onSuccess, or the response is parsed
			// as the wrong kind.
			if(allBean.getTrends_type().equals("3")||allBean.getTrends_type().equals("6")||allBean.getTrends_type().equals("9")){
				controller.requestDiscussDetail(requestHandle, allBean.getDiscuss_id());
			}else{
				controller.requestQuestionDetail(requestHandle, allBean.getQuestion_id());
			}
			
		}else{
			ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.common_network_wrong));
		}
	}
	@Override
	public PullToRefreshBase.OnRefreshListener2 getOnRefreshListener2() {
		// Returns null when the controller is not yet built or getDisListView throws, since any
		// exception is swallowed; initEvent calls this after creating the controller.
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
