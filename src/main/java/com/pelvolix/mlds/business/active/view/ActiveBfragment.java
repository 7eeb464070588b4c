/*
 * Shows one paged list of activities on the activity page and opens an activity's detail when a
 * row is tapped. loadData asks ActiveController for the first page, and the controller reports
 * back on the handler. Message 3 parses a page and either replaces or extends the shared list,
 * while 4, 7 and 8 only end the loading state. The fragment's tag picks the category code sent
 * with each request, and every handled result tells any ActiveTestFragment in the activity to stop
 * refreshing.
 */
package com.pelvolix.mlds.business.active.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.active.adapter.ActiveAdapter;
import com.pelvolix.mlds.business.active.bean.ActiveListBean;
import com.pelvolix.mlds.business.active.controller.ActiveController;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.myview.listview.NoScrollListView;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动页的一个分类（tag 为 active_fragment_wonderful_in_str 时是“精彩活动”，否则是“活动回顾”）：
 * 分页列出活动，点击打开活动详情。下拉刷新、上拉加载由活动页（ActiveTestFragment）调用 firstRequest。
 */
public class ActiveBfragment extends SimpleFragment {

	private NoScrollListView listView;
	private TextView emptyTv;
	/**
	 * This list is final and shared with the adapter, so refreshes change this one instance in
	 * place instead of replacing it.
	 */
	private final List<ActiveListBean> list = new ArrayList<ActiveListBean>();
	private ActiveAdapter adapter;
	private ActiveController activeController;
	/** 正在进行的请求是否为重新加载 */
	private boolean isRefresh;

	@Override
	public int getLayout() {
		return R.layout.active_fragment_list;
	}

	@Override
	protected void initView() {
		listView = (NoScrollListView) baseView.findViewById(R.id.active_list);
		emptyTv = (TextView) baseView.findViewById(R.id.active_list_empty);
	}

	@Override
	protected void initEvent() {
		// firstRequest and the click listener both use activeController, which is only created
		// here.
		activeController = new ActiveController(getActivity());
		adapter = new ActiveAdapter(getActivity(), list, getFragTag());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ActiveListBean bean = list.get(position);
				activeController.requestDetail(bean.getMy_id(), bean.getType());
			}
		});
	}

	@Override
	public void loadData() {
		super.loadData();
		firstRequest(true);
	}

	/**
	 * 请求活动列表
	 *
	 * @param isRefresh true 从第一页重新加载，false 加载下一页
	 */
	public void firstRequest(boolean isRefresh) {
		// Kept so the handler knows whether the page that arrives replaces the list or extends it.
		this.isRefresh = isRefresh;
		boolean wonderful = getFragTag().equals(ResourceUtils.getString(R.string.active_fragment_wonderful_in_str));
		// Category code: 0 for the wonderful tag, 1 for any other tag, such as the review tab.
		activeController.refreshRequest(isRefresh, wonderful ? 0 : 1, handler);
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 3:
					// msg.obj carries the JSON text of one page, which is parsed into beans.
					List<ActiveListBean> page = JsonUtils.parseToPathCourseList((String) msg.obj, ActiveListBean.class);
					if (isRefresh) {
						list.clear();
					}
					list.addAll(page);
					adapter.notifyDataSetChanged();
					// The empty hint shows only when nothing remains after merging, so an empty
					// later page keeps the rows already shown.
					emptyTv.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
					refreshComplete();
					break;
				case 4:
				case 7:
				case 8:
					refreshComplete();
					break;
				default:
					break;
			}
			// Every message is reported as handled, including unknown codes.
			return true;
		}
	});

	/**
	 * 结束活动页的刷新状态
	 */
	private void refreshComplete() {
		// Without a host activity, for example after detach, there is no fragment manager to
		// search.
		if (getActivity() == null) {
			return;
		}
		// Searches all fragments in the activity's manager instead of holding a reference, so any
		// ActiveTestFragment there, including ActiveFragment, is notified.
		for (Fragment fragment : getActivity().getSupportFragmentManager().getFragments()) {
			if (fragment instanceof ActiveTestFragment) {
				((ActiveTestFragment) fragment).onRefreshComplete();
			}
		}
	}
}
