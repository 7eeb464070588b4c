/*
 * Shows a pull-to-refresh list of topics inside MainActivity's question screen and opens a topic's
 * detail page when a row is tapped. initEvent builds the controller from the topic given to
 * setData, lets it fill the list the adapter shows, and requests the first page. A tap requests
 * that topic's detail; onSuccess parses the JSON into QTopicDetailActivity's static detailBean and
 * starts that activity. On resume, if the detail page raised its isFreshData flag, the follow
 * state it left behind is copied onto the last tapped row and the list is redrawn.
 */
package com.pelvolix.mlds.business.question.view.topic;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.question.adapter.topic.QTopicAdapter;
import com.pelvolix.mlds.business.question.adapter.topic.QTopicTypeAdapter;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.business.question.controller.topic.QTopicController;
import com.pelvolix.mlds.business.question.view.main.QuestionFragment;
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
 * 查看主題話題页
 */
public class QTopicItemFragment extends SimpleFragment implements AdapterView.OnItemClickListener,LoadRequesHandlerCallBack {

	private PullToRefreshListView allRefreshListView;
	private ListView mAllListView;
	private List<Object> allList;
	private QTopicAdapter allAdapter;
	private QTopicTypeAdapter topicAdapter;
	/**
	 * Supplied by setData; initEvent reads its id, so setData has to be called before the fragment
	 * initialises or initEvent throws.
	 */
	private QTopicBean topicBean;
	private List<QTopicBean> topicList;
	private QTopicController controller;
	private MainActivity activity;
	/**
	 * Last tapped row, kept so updateView can patch its follow state after the detail page
	 * returns.
	 */
	private QTopicBean qTopicBean;
	private BaseLoadRequestHandler requestHandle;

	@Override
	public int getLayout() {
		return R.layout.question_fragment_qexpert_item_layout;
	}
	
	@Override
	protected void initView() {
		allRefreshListView = (PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list);
		mAllListView = allRefreshListView.getRefreshableView();
	}

	@Override
	protected void initEvent() {
		activity = (MainActivity) getActivity();
		controller = new QTopicController(this, getFragTag(), topicBean.getMy_id());
		allList = new ArrayList<Object>();
		allAdapter = new QTopicAdapter(getActivity(), allList, QTopicAdapter.HOME_TAG, this);
		// The controller fills allList and allAdapter displays that same list, so data arrives in
		// the view without copying.
		controller.setUIDao(allList, allAdapter, baseView);
		mAllListView.setOnItemClickListener(this);
		requestHandle = new BaseLoadRequestHandler(getActivity(), this);
		controller.requestListData(controller.getDao());
		mAllListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scroll state changes are forwarded so the parent QuestionFragment can hide its
                // own views while scrolling.
                activity.getQuestionFragment().hideView(scrollState);
            }
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				// The to-top button is only toggled while the pager shows position 3; there, rows
				// 2..8 visible (last position 8) shows it, rows 0..5 hides it.
				if(QuestionFragment.currentViewPagerPostion == 3){
					if(mAllListView.getLastVisiblePosition()>=7){
						activity.getQuestionFragment().getToTopView().setVisibility(View.VISIBLE);
					}else{
						activity.getQuestionFragment().getToTopView().setVisibility(View.GONE);
					}
				}
			}
		});
	}
	
	public void setData(QTopicBean topicBean) {
		this.topicBean = topicBean;
	}

	@Override
	public void onSuccess(Map<String, Object> params, String json) {
		// QTopicDetailActivity reads its data from this static field, so it is set before the
		// activity is started.
		QTopicDetailActivity.detailBean = controller.parseTopicDetail(json);
		ActivityUtils.startActivity(getActivity(), QTopicDetailActivity.class);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Without a network, no request is sent and only a toast is shown.
		if(PhoneUtils.isNetworkOk(getActivity()))
		{
			// Tap positions are one past the data index, so position 1 reads allList[0].
			qTopicBean = (QTopicBean) allList.get(position-1);
			controller.requestTopicDetail(requestHandle, qTopicBean.getMy_id());
		}else{
			ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.common_network_wrong));
		}
	}
	
	/**
	 * Returns the live list the adapter displays, not a copy.
	 */
	public List<?> getList(){
		return allList;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The flag is static and set outside this fragment, so it is checked on every resume.
		if(QTopicDetailActivity.isFreshData){
			updateView();
		}
	}

	//從話題詳情返回後同步當前item的關注狀態
	public void updateView(){
		// Cleared first so a later resume does not apply the same follow state again.
		QTopicDetailActivity.isFreshData=false;
		// Null until a row has been tapped, in which case there is nothing to update.
		if(qTopicBean!=null){
			qTopicBean.setCheck_follow(QTopicDetailActivity.cheouk_follow);
			allAdapter.notifyDataSetChanged();
		}
	}
	
	//滑到頂部
	public void toTop() {
		if(mAllListView != null){
			// Null before initView runs; setSelection(0) jumps to the first row.
			mAllListView.setSelection(0);
		}
	}
	
}
