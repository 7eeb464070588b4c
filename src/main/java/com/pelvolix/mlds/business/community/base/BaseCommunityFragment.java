/*
 * Lists communities in a pull-to-refresh list and opens the one the user taps. The list, adapter
 * and request handler are built in onCreateView and then used by the list view through the
 * ListCallBack methods: parseClass gives the row type and getList and getAdapter give the storage
 * and rendering. A tap sends community/judgeIdentity with the tapped bean attached, and onSuccess
 * passes the reply and that bean to CommunityDetails.detialsController. That method decides
 * whether to enter the community or to offer an application to join. The static refresh flag lets
 * other screens force a reload the next time this list resumes.
 */
package com.pelvolix.mlds.business.community.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.community.controller.CommunityDetails;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.component.http.CommunityRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 社区列表：点击社区先查询当前用户的身份，再由 CommunityDetails 进入社区
 */
public abstract class BaseCommunityFragment extends RefreshCarchFragment implements ListCallBack,
		LoadRequesHandlerCallBack, AdapterView.OnItemClickListener {

	/** 退出或关闭社区后置为 true，社区列表回到前台时重新加载 */
	public static boolean refresh = false;

	protected View baseView;
	private BasePullToRefreshListView listView;
	/**
	 * Shared by the adapter and the list view, and filled with CommunityBean rows because
	 * parseClass returns that class.
	 */
	private List list;
	private CommunityAdapter adapter;
	private BaseLoadRequestHandler requestHandle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 子类先把 baseView 设为 common_refresh_list 再调用
		list = new ArrayList();
		adapter = new CommunityAdapter(getActivity(), list);
		requestHandle = new BaseLoadRequestHandler(getActivity(), this);
		// Mode.BOTH turns on both pull-down refresh and pull-up loading of more rows.
		listView = new BasePullToRefreshListView(getActivity(), this, PullToRefreshBase.Mode.BOTH);
		listView.fristLoadRequest();
		listView.getListView().setOnItemClickListener(this);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared before the reload starts, so one change triggers exactly one reload.
		if (refresh && listView != null) {
			refresh = false;
			listView.fristLoadRequest();
		}
	}

	/**
	 * @return 列表类型
	 */
	public abstract String getPagerType();

	@Override
	public View getBaseView() {
		return baseView;
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> params) {
		// Adds nothing; the list request goes out with the parameters it was given.
		return params;
	}

	@Override
	public Class<?> parseClass() {
		return CommunityBean.class;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public List getList() {
		return list;
	}

	@Override
	public List loadLocalCache() {
		// Returning null means there is no local cache to show before the network result arrives.
		return null;
	}

	@Override
	public void startParseJson(String json) {
	}

	@Override
	public void endParseJson(String json) {
	}

	@Override
	public void refreshCarchData() {
		// refreshCarchData is inherited state; once it is true, later calls do nothing, so cached
		// rows are refreshed at most once.
		if (!refreshCarchData && listView.isHasCarchData()) {
			refreshCarchData = true;
			listView.refreshCarchData();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表带下拉头，position - 1 为数据下标
		if (position < 1 || position > list.size()) {
			return;
		}
		CommunityBean bean = (CommunityBean) list.get(position - 1);
		// The tapped bean travels with the request as its callback object. CommunityDetails reads
		// it back from the callback params under "obj" and uses it in place of parsing a community
		// from the reply.
		requestHandle.sendRequest(RequestTask.getUrl("community/judgeIdentity"),
				CommunityRequestParams.judgeIdentity(bean.getMy_id()), MapParamsUtils.callbackObj(bean));
	}

	@Override
	public void onSuccess(Map<String, Object> params, String json) {
		CommunityDetails.detialsController(getActivity(), params, json);
	}

	@Override
	public String setMobclickAgentName() {
		return "MainScreen";
	}

	/**
	 * Row layout comes from inflate(); getView takes the row from the base adapter and fills in
	 * the community name and description.
	 */
	private static class CommunityAdapter extends ListAdapter {

		CommunityAdapter(android.content.Context context, List<?> list) {
			super(context, list);
		}

		@Override
		public View inflate() {
			return InflaterUtils.inflater(context, R.layout.community_list_item);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = super.getView(position, convertView, parent);
			CommunityBean bean = (CommunityBean) list.get(position);
			((TextView) convertView.findViewById(R.id.community_name)).setText(bean.getName());
			((TextView) convertView.findViewById(R.id.community_desc)).setText(bean.getDescription());
			return convertView;
		}
	}
}
