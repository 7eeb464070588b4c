/*
 * Shows the user's documents in a pull-to-refresh list and opens a tapped document. initEvent
 * gives the shared list and adapter to DocListController, which loads the data. A tap requests
 * document details online, answered in onSuccess, or opens a cached offline copy when the network
 * is down.
 */
package com.pelvolix.mlds.business.person.view;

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

public class PersonDocFragment extends SimpleFragment implements
		AdapterView.OnItemClickListener, LoadRequesHandlerCallBack {

	private PullToRefreshListView rListView;
	private DocAdapter adapter;
	/**
	 * Filled by the controller after setUIDao; onItemClick reads entries from this same instance.
	 */
	private List<Object> list;
	private DocListController controller;
	private BaseLoadRequestHandler requestHandle;
	private ListView mListView;

	@Override
	protected void initView() {
		rListView = (PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list);
		mListView = rListView.getRefreshableView();
	}

	@Override
	protected void initEvent() {
		list = new ArrayList<>();
		adapter = new DocAdapter(getActivity(), list);
		controller = new DocListController(this, getFragTag());
		controller.setUIDao(list, adapter, baseView);
		controller.requestData(controller.getDao());
		mListView.setOnItemClickListener(this);
		requestHandle = new BaseLoadRequestHandler(getActivity(), this);
	}

	public void reshListView() {
		// 修改Dao中的参数
		controller.updateDao();
		// The Dao update comes first so the restart uses the new parameters; then paging resets,
		// pull-from-start mode is set, setRefreshing is called with its scroll flag false and the
		// top row is selected.
		controller.getBaseListView().setStartParams();
		rListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		rListView.setRefreshing(false);
		mListView.setSelection(0);
	}

	@Override
	public int getLayout() {
		return R.layout.common_refresh_list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row positions run one ahead of list indices, so position 1 is list index 0; every entry
		// is assumed to be a DocBean.
		DocBean doc = (DocBean) list.get(position - 1);
		String my_id = doc.getMy_id();
		if (PhoneUtils.isNetworkOk(getActivity())) {
			// The reply arrives asynchronously in onSuccess through requestHandle.
			controller.requestDocDetail(requestHandle, my_id);
		} else {
			OfflineDocInfoBean offlineDoc = controller.searchOfflineDoc(my_id);
			if (offlineDoc != null) {
				DocOpenCarchManager manager = new DocOpenCarchManager(
						getActivity());
				// The offline document is opened by DocOpenCarchManager, which is handed the
				// request handler's loading dialog.
				manager.isExitCarchDoc(offlineDoc,
						requestHandle.loadDialog.dialog);
			} else {
				ToastUtils.show(getActivity(),
						preStr(R.string.common_network_wrong));
			}
		}
	}

	@Override
	public void onSuccess(Map<String, Object> map, String content) {
		// A null parse result shows the request-error toast instead of opening the document.
		DocDetailBean detailBean = controller.parseDetailBean(content);
		if (detailBean != null) {
			ActivityUtils.startDocActivity(getActivity(), detailBean);
		} else {
			ToastUtils.show(getActivity(), R.string.common_request_exception);
		}
	}

	public List<Object> getList() {
		return list;
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void refreshCarchData() {
		// Same once-only guard as the course list: the flag is set only when cached data exists,
		// so without a cache a later call tries again.
		if (!refreshCarchData) {
			if (controller.getBaseListView().isHasCarchData()) {
				refreshCarchData = true;
				controller.getBaseListView().refreshCarchData();
			}
		}
	}

}
