/*
 * Lists documents in a pull-to-refresh view and opens the one tapped. initView binds the list.
 * initEvent then creates the shared row list and DocAdapter, passes both to a DocListController
 * that loads the first page, and builds the request handler used for taps. When the network is up,
 * a tap asks the server for the detail, and onSuccess parses the reply and starts the document
 * screen; offline, a stored copy is opened instead. Cached list data is saved when the fragment is
 * destroyed.
 */
package com.pelvolix.mlds.business.doc.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.business.doc.adapter.DocAdapter;
import com.pelvolix.mlds.business.doc.bean.DocBean;
import com.pelvolix.mlds.business.doc.bean.DocDetailBean;
import com.pelvolix.mlds.business.doc.controller.DocListController;
import com.pelvolix.mlds.business.doc.controller.DocOpenCarchManager;
import com.pelvolix.mlds.business.offline.bean.OfflineDocInfoBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DocBFragment extends SimpleFragment implements AdapterView.OnItemClickListener,  LoadRequesHandlerCallBack{
	private PullToRefreshListView rListView;
	private ListView mListView;
	private DocListController controller;
	private DocAdapter adapter;
	private List<Object> list;
	private BaseLoadRequestHandler requestHandle;

	@Override
	protected void initView() {
		rListView = (PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list);
		mListView = rListView.getRefreshableView();
	}

	@Override
	protected void initEvent() {
		// The same list object goes to the adapter and to the controller, so rows the controller
		// loads into it are the rows the adapter shows. requestHandle is built last, and taps rely
		// on it.
		list = new ArrayList<Object>();
		adapter = new DocAdapter(getActivity(), list);
		controller = new DocListController(this, getFragTag());
		controller.setUIDao(list, adapter, baseView);
		controller.requestData(controller.getDao());
		mListView.setOnItemClickListener(this);
		requestHandle = new BaseLoadRequestHandler(getActivity(), this);
	}

	/**
	 * Resets the controller's paging to the start, then triggers a pull-from-start refresh and
	 * scrolls back to the top row.
	 */
	public void reshListView() {
		controller.updateDao();
		controller.getBaseListView().setStartParams();
		rListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		rListView.setRefreshing(false);
		mListView.setSelection(0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The click position runs one ahead of the list index, e.g. position 1 reads index 0,
		// which assumes one header row above the data.
		String id_ = ((DocBean)list.get(position -1)).getMy_id();
		if(PhoneUtils.isNetworkOk(getActivity())) {
			controller.requestDocDetail(requestHandle, id_);
		} else {
			// Offline, only a document found among the stored copies can open; otherwise a network
			// error toast is shown.
			OfflineDocInfoBean  bean =  controller.searchOfflineDoc(id_);
			if(bean != null) {
				DocOpenCarchManager manager = new DocOpenCarchManager(getActivity());
				manager.isExitCarchDoc(bean, requestHandle.loadDialog.dialog);
			} else {
				ToastUtils.show(getActivity() , preStr(R.string.common_network_wrong));
			}
		}
	}

	@Override
	public void onSuccess(Map<String, Object> map, String result) {
		DocDetailBean bean =  controller.parseDetailBean(result);
		if(bean != null) {
			ActivityUtils.startDocActivity(getActivity(), bean);
		} else {
			ToastUtils.show(getActivity() , R.string.common_request_exception);
		}
	}

	@Override
	public int getLayout() {
		return R.layout.common_refresh_list;
	}
	
	public List<Object> getList() {
		return list;
	}
	
	public ListAdapter getAdapter(){
		return adapter;
	}

	@Override
	public void refreshCarchData() {
		// The inherited refreshCarchData flag makes this run once, and only when the list view
		// holds cached data.
		if(!refreshCarchData && controller.getBaseListView().isHasCarchData()) {
			refreshCarchData = true;
			controller.getBaseListView().refreshCarchData();
		}
	}
	
	@Override
	public void onDestroy() {
		controller.saveCacheData();
		super.onDestroy();
	}
}
