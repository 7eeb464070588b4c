/*
 * Shows one expert-center question list, chosen by the fragment tag, and opens a question's detail
 * when a row is tapped. initView looks up the views, and initEvent then wires one shared list and
 * adapter into a QExpertDetailController, picks the empty-state image by tag, starts the first
 * load and hooks the activity's pull-to-refresh view. A row tap stores the chosen question and
 * sends a detail request whose callback, onSuccess, uses that stored question to decide how to
 * open QQuestionDetailActivity. Some of those openings return a result, which onActivityResult
 * uses to drop the same question from the list.
 */
package com.pelvolix.mlds.business.question.view.expert;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelvolix.mlds.business.question.adapter.question.QQuestionDetailAdapter;
import com.pelvolix.mlds.business.question.base.QDetailPullViewInteface;
import com.pelvolix.mlds.business.question.bean.QQuestionBean;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.business.question.controller.expert.QExpertDetailController;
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
 * 专家中心-我的分享;招募中列表
 */
public class QExpertShaFragment extends SimpleFragment implements OnItemClickListener, LoadRequesHandlerCallBack, QDetailPullViewInteface{
	
	/**
	 * Used as the request code when starting the detail screen for a result, and matched again in
	 * onActivityResult.
	 */
	public static final int RESULT_CODE = 711;
	private ListView mListView;
	private ImageView questionEmptyImage;
	private QExpertDetailController controller;
	private QQuestionDetailAdapter adapter;
	private List<Object> list;
	private QQuestionBean questionBean;
	private BaseLoadRequestHandler requestHandle;
	/**数据为空时显示此view**/
	private View questionEmptyView;
	private QExpertDetailActivity activity;


	@Override
	protected void initView() {
		baseView.findViewById(R.id.addDiscussView).setVisibility(View.GONE);
		mListView = (ListView)baseView.findViewById(R.id.pullRefreshScrollListView);
		questionEmptyView = baseView.findViewById(R.id.questionEmptyView);
		questionEmptyImage = (ImageView)baseView.findViewById(R.id.questionEmptyImage);
	}

	@Override
	protected void initEvent() {
		// The cast throws ClassCastException if the host is not a QExpertDetailActivity.
		activity = (QExpertDetailActivity) getActivity();
		list = new ArrayList<Object>();
		adapter = new QQuestionDetailAdapter(getActivity(), list,getFragTag(),"0");
		controller = new QExpertDetailController(this,getFragTag());
		controller.setUIDao(list, adapter, baseView);
		
		mListView.setOnItemClickListener(this);
		
		requestHandle = new BaseLoadRequestHandler(getActivity(), this);
		// Only the "share my" tag gets the first empty image; every other tag gets the second.
		if(getFragTag().equals(ResourceUtils.getString(R.string.question_detail_expert_tag_share_my))){
			questionEmptyImage.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_default_ten));
		}else{
			questionEmptyImage.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_default_four));
		}
		controller.requestListData(controller.getDao(), questionEmptyView);
		
		
		//上下拉专用
		PullToRefreshScrollView mDisListView = (PullToRefreshScrollView)activity.findViewById(R.id.pullRefreshScrollView);
		// The listener comes from the controller and is null if that lookup failed.
		mDisListView.setOnRefreshListener(getOnRefreshListener2());
		mListView.setFocusable(false);
	}

	/**
	 * questionBean must already be set by onItemClick, since the request that leads here is only
	 * sent from there.
	 */
	@Override
	public void onSuccess(Map<String, Object> params, String result) {
		//我的分享-审核中/已拒绝
		if(getFragTag().equals(ResourceUtils.getString(R.string.question_detail_expert_tag_share_my))
				&& (questionBean.getAudit_status().equals("0") || questionBean.getAudit_status().equals("2"))){
			QQuestionDetailBean detailBean = controller.parseQuestionDetail(result);
			Intent intent = new Intent(getActivity(), QQuestionDetailActivity.class);
			// The detail is passed through a static field rather than the intent, so it is set
			// before the activity starts.
			QQuestionDetailActivity.detailBean = detailBean;
			intent.putExtra("isCheckOrReject", true);
			ActivityUtils.startActivityForResult(getActivity(), intent, RESULT_CODE);
		}else{
			QQuestionDetailActivity.detailBean = controller.parseQuestionDetail(result);
			ActivityUtils.startActivity(getActivity(), QQuestionDetailActivity.class);
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Without a network the tap only shows a toast; no request is sent and questionBean keeps
		// its old value.
		if (!PhoneUtils.isNetworkOk(getActivity())) {
			ToastUtils.show(getActivity(), R.string.common_network_wrong);
			return;
		}
		
		// Kept in a field so onSuccess and onActivityResult know which row was tapped.
		questionBean = (QQuestionBean) list.get(position);
		
		controller.requestQuestionDetail(requestHandle,questionBean.getQuestion_id());
	}
	
	
	//上下拉监听
	@Override
	public PullToRefreshBase.OnRefreshListener2 getOnRefreshListener2() {
		// A null controller and any exception from the lookup both give null.
		try {
			if(controller != null){
				return controller.getDisListView().getRefreshListener2();
			}
		} catch (Exception e) {
		}
		return null;
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to RESULT_CODE removes the row; remove(Object) drops the first
		// entry equal to questionBean, and the adapter is then told to redraw.
		if(requestCode == RESULT_CODE && resultCode == Activity.RESULT_OK){
			list.remove(questionBean);
			adapter.notifyDataSetChanged();
		}
	}


	@Override
	public int getLayout() {
		return R.layout.question_detail_question_discuss_fragment;
	}

}
