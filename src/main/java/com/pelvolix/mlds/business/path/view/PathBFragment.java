/*
 * Lists learning paths in a pull-to-refresh list, with PathListController filling the list and
 * adapter shared with this fragment. Tapping a row, when the network is up, requests that path's
 * detail by its my_id through BaseLoadRequestHandler. onSuccess parses the response, copies the
 * row's cover onto the detail bean and opens PathDetailActivity. The tapped position is kept in
 * mPosition between the tap and the response.
 */
package com.pelvolix.mlds.business.path.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.business.path.adapter.PathListAdapter;
import com.pelvolix.mlds.business.path.bean.PathBean;
import com.pelvolix.mlds.business.path.bean.PathDetailBean;
import com.pelvolix.mlds.business.path.controller.PathListController;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PathBFragment extends SimpleFragment implements AdapterView.OnItemClickListener,LoadRequesHandlerCallBack{
 	
	private ListView listview;
	private List<Object> list;
	private PathListAdapter adapter;
	private PathListController controller;
	/**
	 * Raw position from the list view, one higher than the list index because of the
	 * pull-to-refresh header row; onSuccess reuses it to find the tapped item.
	 */
	private int mPosition;
	private PullToRefreshListView pull_refresh_list;
	private BaseLoadRequestHandler requestHandle;
	
	@Override
	protected void initView() {
		pull_refresh_list = (PullToRefreshListView)baseView.findViewById(R.id.pull_refresh_list);
		listview = pull_refresh_list.getRefreshableView();
	}
	
	@Override
	protected void initEvent() {
		// The controller and adapter share this list; the controller fills it and the fragment
		// reads items back from it on tap and in onSuccess.
		list = new ArrayList<Object>();
		adapter = new PathListAdapter(getActivity(), list,getFragTag());
		controller = new PathListController(this,getFragTag());
		controller.setUIDao(list, adapter, baseView);
		controller.requestListData(controller.getDao());
		this.listview.setOnItemClickListener(this);
		requestHandle = new BaseLoadRequestHandler(getActivity(), this);
	}
	
	@Override
	public int getLayout() {
		return R.layout.common_refresh_list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
		if (PhoneUtils.isNetworkOk(getActivity())) {
			// Position is stored before the request so onSuccess can find the row; a tap on the
			// first path arrives as position 1 and maps to list index 0.
			mPosition = position;
			String url = RequestTask.getUrl("path/pathDetail");
			Map<String, Object> params = RequestParams
					.getPathScormCategory(((PathBean) list.get(position - 1))
							.getMy_id());
			// The result comes back asynchronously in onSuccess; with no network only a toast is
			// shown and mPosition is left unchanged.
			requestHandle.sendRequest(url, params);
		}else{
			ToastUtils.show(getActivity(),preStr(R.string.common_network_wrong));
		}
	}

	@Override
	public void onSuccess(Map<String, Object> params, String response) {
		// A null result is treated as a failed request and only shows a toast.
		PathDetailBean detailBean = controller.parsePathDir(response);
	
		if (detailBean != null) {
			// The cover is taken from the tapped list item, using the same minus-one offset as
			// onItemClick.
			detailBean.setCover_url(((PathBean) list.get(mPosition-1)).getCover());
			
			ActivityUtils.startPathDetailActivity(getActivity(),detailBean);
			
		} else {
			ToastUtils.show(getActivity(),R.string.common_request_exception);
		}
	}
}
