/*
 * Shows the discussions that mention the user in a pull-to-refresh list and opens a discussion's
 * detail when a row is tapped. initView finds the list and the empty placeholder. initEvent builds
 * one list and adapter, hands them to QMoreDetailController, starts the first load, then sets up
 * row taps and the request handler. A tap remembers the chosen row and requests its detail, and
 * onSuccess parses the reply, copies the remembered row's title onto it and opens the detail
 * screen. inTimeRefresh lets other code trigger a reload from the top of the list.
 */
package com.pelvolix.mlds.business.question.view.more;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.business.question.adapter.discuss.QDiscussDetailAdapter;
import com.pelvolix.mlds.business.question.bean.QDiscussBean;
import com.pelvolix.mlds.business.question.controller.more.QMoreDetailController;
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
 * @我的讨论列表
 */
public class QMessageAtMeFragment extends SimpleFragment implements AdapterView.OnItemClickListener,LoadRequesHandlerCallBack {
	private PullToRefreshListView allRefreshListView;
	private QDiscussDetailAdapter adapter;
	private QMoreDetailController controller;
	private ListView mAllListView;
	/**
	 * The controller fills this same instance and the adapter shows it, so tapped positions index
	 * straight into it.
	 */
	private List<Object> list;

	private BaseLoadRequestHandler requestHandle;
	/**
	 * Set on each tap and read in onSuccess, so the detail screen gets the title of the row that
	 * was last tapped.
	 */
	private QDiscussBean currentBean;
	
	private View questionEmptyView;
	private ImageView questionEmptyImage;

	@Override
	protected void initView() {
		allRefreshListView = (PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list);
		mAllListView = allRefreshListView.getRefreshableView();
		questionEmptyView =  baseView.findViewById(R.id.questionEmptyView);
		questionEmptyImage = (ImageView) baseView.findViewById(R.id.questionEmptyImage);
	}

	@Override
	protected void initEvent() {
		list = new ArrayList<Object>();
		adapter = new QDiscussDetailAdapter(getActivity(), list,QDiscussDetailAdapter.MORE_MESSAGE_ATME_TYPE,"0");
		controller = new QMoreDetailController(this,getFragTag());
		controller.setUIDao(list,adapter,baseView);
		
		questionEmptyImage.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_default_five));
		// The first load is started here, before taps are wired up.
		controller.requestListData(controller.getDao(),questionEmptyView);
		
        mAllListView.setOnItemClickListener(this);
		requestHandle = new BaseLoadRequestHandler(getActivity(),this);
	}

	@Override
	public int getLayout() {
		return R.layout.question_common_refresh_list;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if(!PhoneUtils.isNetworkOk(getActivity())){
			ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		// Position is one past the list index, so the first discussion row, at position 1, is
		// list.get(0).
		currentBean = (QDiscussBean) list.get(position-1);
		controller.requestDiscussDetail(requestHandle, currentBean.getDiscuss_id());
	}

	@Override
	public void onSuccess(Map<String, Object> tag, String response) {
		QDiscussDetailActivity.detailBean=controller.parseDiscussDetail(response);
		// The title comes from the tapped row, not from the parsed response, so it depends on
		// currentBean still holding that row.
		QDiscussDetailActivity.detailBean.setTitle(currentBean.getTitle());
        ActivityUtils.startActivity(getActivity(), QDiscussDetailActivity.class);
	}
	/**及时刷新列表 */
	public void inTimeRefresh(){
		// Does nothing without a network connection. The null check covers calls made before
		// initView, and any failure is only printed.
		if(PhoneUtils.isNetworkOk(getActivity())){
			try{
				if(allRefreshListView!=null){
					// Refreshing from the start reloads the list from the top. Passing false to
					// setRefreshing asks the library not to scroll the header into view.
					allRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					allRefreshListView.setRefreshing(false);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	
	
}
