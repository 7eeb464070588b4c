/*
 * Shared base for paged question lists. BasePullToRefreshListView drives paging through the
 * ListCallBack methods here, which supply the URL, the parameters, the bean class, the list and
 * the adapter; subclasses only give the path and their conditions. Row taps go through
 * AskAutoAdapter to the shared request handler, and onSuccess opens the question detail screen
 * when a tag 1 reply arrives. A tag set with setSearchTag is added to every later request, and
 * refresh restarts from the first page.
 */
package com.pelvolix.mlds.business.ask.base;

import android.view.View;
import android.widget.BaseAdapter;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.business.ask.adapter.AskAutoAdapter;
import com.pelvolix.mlds.business.ask.bean.AskBean;
import com.pelvolix.mlds.business.ask.view.AskQuestionDetailsActivity;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 答疑社区的问题列表页(待回答、已解决、我的问题下的各列表)。
 * 子类给出请求地址和列表条件;按标签筛选时由宿主调用setSearchTag后刷新。
 */
public abstract class BaseAskPagerFragment extends SimpleFragment implements ListCallBack, LoadRequesHandlerCallBack {

	/**
	 * Created in initEvent, so this field and the ones below are null before it runs.
	 * getPullRefreshListView guards against that case.
	 */
	protected List<AskBean> list;
	protected AskAutoAdapter adapter;
	protected BasePullToRefreshListView listView;
	protected BaseLoadRequestHandler requestHandle;
	/** 筛选的标签ID,空为全部 */
	protected String searchTag = "";

	/** 列表地址(相对RequestTask.getUrl) */
	protected abstract String listUrl();

	/** 列表条件 */
	protected abstract void putParams(Map<String, Object> params);

	@Override
	public int getLayout() {
		return R.layout.ask_fragment_pager_list;
	}

	@Override
	protected void initEvent() {
		// The order matters: the adapter and the list view are built from the list and the request
		// handler created just before them.
		list = new ArrayList<AskBean>();
		requestHandle = new BaseLoadRequestHandler(getActivity(), this);
		adapter = new AskAutoAdapter(getActivity(), list, requestHandle);
		listView = new BasePullToRefreshListView(getActivity(), this, PullToRefreshBase.Mode.BOTH);
		listView.fristLoadRequest();
	}

	public PullToRefreshListView getPullRefreshListView() {
		return listView == null ? null : listView.getmPullRefreshListView();
	}

	public void setSearchTag(String searchTag) {
		// Null becomes the empty string, which means no filter. The new value only takes effect on
		// the next request, for example after refresh.
		this.searchTag = searchTag == null ? "" : searchTag;
	}

	/**
	 * 从第一页重新加载
	 */
	public void refresh() {
		if (listView != null) {
			// Resets the paging state, then switches to pull-from-start mode and calls
			// setRefreshing to reload from the first page.
			listView.setStartParams();
			listView.getmPullRefreshListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			listView.getmPullRefreshListView().setRefreshing(false);
		}
	}

	@Override
	public void onSuccess(Map<String, Object> params, String json) {
		// 点击列表条目取回的问题详情
		if (!MapUtils.isEmpty(params) && MapParamsUtils.getTag(params) == 1) {
			// If the detail reply cannot be parsed, an error toast is shown instead of the screen.
			AskBean bean = JsonUtils.parseToObjectBean(json, AskBean.class);
			if (bean == null) {
				ToastUtils.show(getActivity(), R.string.common_request_exception);
				return;
			}
			ActivityUtils.startActivity(getActivity(), AskQuestionDetailsActivity.class, bean);
		}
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
		return AskBean.class;
	}

	@Override
	public String requestTaskUrl() {
		// listUrl is relative, and RequestTask.getUrl builds the full address from it.
		return RequestTask.getUrl(listUrl());
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> params) {
		putParams(params);
		// An empty tag adds no tag_id, so the request carries no filter.
		if (!StringUtils.isEmpty(searchTag)) {
			params.put("tag_id", searchTag);
		}
		return params;
	}

	@Override
	public List<?> loadLocalCache() {
		// No cached list is offered.
		return null;
	}

	/**
	 * Nothing extra happens before or after a page is parsed.
	 */
	@Override
	public void startParseJson(String json) {
	}

	@Override
	public void endParseJson(String json) {
	}
}
