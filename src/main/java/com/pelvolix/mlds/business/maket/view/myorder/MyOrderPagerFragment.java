/*
 * One page of the order list, driven by BasePullToRefreshListView through the ListCallBack methods
 * below. This class supplies the list, the adapter, the bean class, the URL and a status parameter
 * taken from its arguments. The view is built in initEvent, the first request comes from loadData,
 * and later reselection goes through refreshCarchData.
 */
package com.pelvolix.mlds.business.maket.view.myorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.maket.adapter.OrderDetailsAdapter;
import com.pelvolix.mlds.business.maket.bean.MyOrderBean;
import com.pelvolix.mlds.business.maket.view.oderdetails.OrderDetailsActivity;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的订单的一页：按订单状态（"0" 全部、"1" 待发货、"2" 待收货、"3" 已完成）分页列出订单（mall/myOrderList），
 * 点击打开订单详情。
 */
public class MyOrderPagerFragment extends SimpleFragment implements ListCallBack, AdapterView.OnItemClickListener {

	private static final String KEY_STATUS = "status";

	/**
	 * The adapter and getList share this one list object, so both see the same items.
	 */
	private List<Object> list = new ArrayList<Object>();
	private OrderDetailsAdapter adapter;
	private BasePullToRefreshListView listView;
	/** 第一次加载已发出（loadData 在页面可见后延迟执行，切页回调可能先到） */
	private boolean loaded;

	public static MyOrderPagerFragment newInstance(String status) {
		MyOrderPagerFragment fragment = new MyOrderPagerFragment();
		Bundle args = new Bundle();
		args.putString(KEY_STATUS, status);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getLayout() {
		return R.layout.common_refresh_list;
	}

	@Override
	protected void initEvent() {
		adapter = new OrderDetailsAdapter(getActivity(), list);
		listView = new BasePullToRefreshListView(getActivity(), this, PullToRefreshBase.Mode.BOTH);
		listView.getListView().setOnItemClickListener(this);
	}

	@Override
	public void loadData() {
		super.loadData();
		// Until this flag is set, refreshCarchData does nothing, so an early page-switch callback
		// cannot start a second load.
		loaded = true;
		listView.fristLoadRequest();
	}

	/**
	 * 切换到本页时从第一页重新加载
	 */
	@Override
	public void refreshCarchData() {
		if (listView != null && loaded) {
			listView.setStartParams();
			listView.startRequest();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The parent's adapter may wrap the list adapter with header rows, so the item is checked
		// by type and anything other than an order is ignored.
		Object item = parent.getAdapter().getItem(position);
		if (!(item instanceof MyOrderBean)) {
			return;
		}
		Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
		// Type 1 goes with the whole MyOrderBean in myorder, whereas the exchange page sends type
		// 2 with only an order number.
		intent.putExtra("type", 1);
		intent.putExtra("myorder", (MyOrderBean) item);
		startActivity(intent);
	}

	@Override
	public View getBaseView() {
		return baseView;
	}

	@Override
	public List getList() {
		return list;
	}

	@Override
	public BaseAdapter getAdapter() {
		return adapter;
	}

	@Override
	public Class<?> parseClass() {
		return MyOrderBean.class;
	}

	@Override
	public String requestTaskUrl() {
		return RequestTask.getUrl("mall/myOrderList");
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> params) {
		// Adds the status given to newInstance to every request, so the arguments must have been
		// set through newInstance.
		params.put(KEY_STATUS, getArguments().getString(KEY_STATUS));
		return params;
	}

	@Override
	public List<?> loadLocalCache() {
		// Returns null, so no cached orders are offered.
		return null;
	}

	@Override
	public void startParseJson(String json) {
	}

	@Override
	public void endParseJson(String json) {
	}
}
