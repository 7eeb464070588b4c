/*
 * Shows the followed topics in a pull-to-refresh list and opens a topic's detail when a row is
 * tapped. initView finds the list and the empty placeholder, and initEvent builds one list and
 * adapter, wires them into QMoreDetailController and triggers the first load. A tap sends a topic
 * detail request through a BaseLoadRequestHandler that reports back to this fragment. onSuccess
 * turns the reply into the detail bean and opens the topic screen.
 */
package com.pelvolix.mlds.business.question.view.more;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.business.question.adapter.topic.QTopicAdapter;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.business.question.controller.more.QMoreDetailController;
import com.pelvolix.mlds.business.question.view.topic.QTopicDetailActivity;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 关注的话题列表 
 */
public class QAttentionTopicFragment extends SimpleFragment implements AdapterView.OnItemClickListener,LoadRequesHandlerCallBack {
	private PullToRefreshListView rListView;
	private ListView mListView;
	
	/**
	 * Shared by reference with the adapter and the controller, so the list and the screen stay in
	 * step without copying.
	 */
	private List<Object> list;
	private QTopicAdapter adapter;
	private QMoreDetailController controller;
	
	private View questionEmptyView;
	private ImageView questionEmptyImage;
    private BaseLoadRequestHandler requestHandle;
    
	@Override
	protected void initView() {
		rListView = (PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list);
		mListView = rListView.getRefreshableView();
		questionEmptyView =  baseView.findViewById(R.id.questionEmptyView);
		questionEmptyImage = (ImageView) baseView.findViewById(R.id.questionEmptyImage);
	}

	@Override
	protected void initEvent() {
		list = new ArrayList<Object>();
		adapter = new QTopicAdapter(getActivity(), list,QTopicAdapter.MORE_ATTENTION,this);	
		controller = new QMoreDetailController(this,getFragTag());
		// Has to come after the list and the adapter are created, since the controller is handed
		// these same objects.
		controller.setUIDao(list,adapter,baseView);
		mListView.setOnItemClickListener(this);
		requestHandle = new BaseLoadRequestHandler(getActivity(),this);
		questionEmptyImage.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_default_eighten));
		controller.requestListData(controller.getDao(),questionEmptyView);
	}

	@Override
	public int getLayout() {
		// This layout must provide pull_refresh_list, questionEmptyView and questionEmptyImage,
		// which initView casts and uses.
		return R.layout.question_fragment_qexpert_item_layout;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if(!PhoneUtils.isNetworkOk(getActivity())){
			ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		// The list index is the position minus one, so the first topic, at position 1, is
		// list.get(0).
		QTopicBean topicBean = (QTopicBean) list.get(position-1);
		String  topicId = topicBean.getMy_id();
		controller.requestTopicDetail(requestHandle, topicId);
	}

	@Override
	public void onSuccess(Map<String, Object> tag, String response) {
		// The static field carries the parsed topic to the detail screen, so it must be set before
		// that screen starts.
		QTopicDetailActivity.detailBean=controller.parseTopicDetail(response);
        ActivityUtils.startActivity(getActivity(), QTopicDetailActivity.class);
	}
	
	/**
	 * Decides the placeholder's visibility from whether the shared list is empty when this is
	 * called.
	 */
	public void refreshUI(){
		if(ListUtils.isEmpty(list)){
			questionEmptyView.setVisibility(View.VISIBLE);
		}else{
			questionEmptyView.setVisibility(View.GONE);
		}
		
	}
}
