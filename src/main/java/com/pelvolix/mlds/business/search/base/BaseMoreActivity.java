/*
 * Full, paged list for one search type, opened from the "more" link with type, content, category
 * and searchType extras. onCreate inflates the layout and reads the extras, then sets up the
 * request handler, a pull-to-refresh list that pulls from both ends, the shared result list and
 * the adapter. Through ListCallBack and LoadRequesHandlerCallBack, it gives the list component the
 * "sys/search" URL, the search parameters, SearchTypeBean as the parse class and the same list
 * instance the adapter shows. Subclasses supply the placeholder drawable, the JSON name and the
 * detail request.
 */
package com.pelvolix.mlds.business.search.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.search.adapter.SearchResultAdapter;
import com.pelvolix.mlds.business.search.bean.SearchTypeBean;
import com.pelvolix.mlds.business.search.controller.KeyWordDB;
import com.pelvolix.mlds.common.base.activity.BaseActionbarActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public abstract class BaseMoreActivity extends BaseActionbarActivity implements LoadRequesHandlerCallBack,AdapterView.OnItemClickListener,ListCallBack{

	protected String type = "", content = "", category="", searchType="";
	protected List list;
	protected BasePullToRefreshListView listView;
	protected SearchResultAdapter adapter;
	protected BaseLoadRequestHandler requestHandler;
	protected View baseView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// baseView and the extras are set before super.onCreate, so getBaseView and
		// requestTaskParams already have values if they are called during it.
		baseView = InflaterUtils.inflater(this, R.layout.search_more);
		getIntentData();
		super.onCreate(savedInstanceState);
		setContentView(baseView);
		initProperty();
		initWidget();
		initAdapter();
	}

	private void initProperty() {
		requestHandler = new BaseLoadRequestHandler(this, this);

		listView = new BasePullToRefreshListView(this, this, PullToRefreshBase.Mode.BOTH, true);
		listView.getmPullRefreshListView().setRefreshing(false);
		listView.getmPullRefreshListView().getRefreshableView().setSelection(0);
		// This one list is the instance given to the adapter and returned by getList, so both see
		// the same rows.
		list = new ArrayList();
	}
	
	private void getIntentData(){
		Intent intent = getIntent();
		// getExtras must not be null, so the activity expects to be started with the extras from
		// the "more" link.
		type = intent.getExtras().getString("type");
		content = intent.getExtras().getString("content");
		category = intent.getExtras().getString("category");
		searchType = intent.getExtras().getString("searchType");
	}
	
	private void initWidget(){
		listView.getListView().setOnItemClickListener(this);
		
	}
	
	private void initAdapter(){
		adapter = new SearchResultAdapter(this, list, this.setAdapterDufultDrawable());
		adapter.setSearchType(this.searchType);
		listView.setAdapter(adapter);
	}
	
	protected abstract int setAdapterDufultDrawable();

	@Override
	public void startParseJson(String jsonStr) {
		
	}

	@Override
	public void endParseJson(String jsonStr) {
		
	}

	@Override
	public Class<?> parseClass() {
		// Each row of the search response is parsed as a SearchTypeBean, which matches the casts
		// in onItemClick.
		return SearchTypeBean.class;
	}

	protected abstract String setParseJsonName();

	@Override
	public String requestTaskUrl() {
		return RequestTask.getUrl("sys/search");
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> map) {
		// Only type and content go into the search parameters; category is kept only for
		// savaKeyWork.
		return RequestParams.sendSearchMsgRequest(map, type, content);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CommunityBean communityBean = new CommunityBean();
		// The list index is the clicked position minus one, so position 1 reads element 0.
		// setRequetDetailParam gets the unadjusted position, and each subclass must allow for
		// that.
		communityBean.setMy_id(((SearchTypeBean)list.get(position-1)).getMy_id());
		communityBean.setName(((SearchTypeBean)list.get(position-1)).getName());
		communityBean.setDescription(((SearchTypeBean)list.get(position-1)).getContent());
		// Every row is sent as a CommunityBean callback, whatever the type, with the result's
		// content as its description.
		requestHandler.sendRequest(RequestTask.getUrl(setRequetDetailUrl()),setRequetDetailParam(position),
				MapParamsUtils.callbackObj(communityBean));
	}
	
	protected abstract String setRequetDetailUrl();

	protected abstract Map<String, Object> setRequetDetailParam(int position);

	@Override
	public List loadLocalCache() {
		// Returning null means no cached rows are offered before the first request.
		return null;
	}

	@Override
	public View getBaseView() {
		return this.baseView;
	}

	@Override
	public ListAdapter getAdapter() {
		return this.adapter;
	}

	@Override
	public List getList() {
		return this.list;
	}
	
	/**
	 * The keyword is saved only when the list holds results. type and category are joined to an
	 * empty string, so a null value is stored as the text "null".
	 */
	public void savaKeyWork(){
		if (!ListUtils.isEmpty(list)) {
			//如果请求有数据，则代表这个数据是合法的，需要储存起来的。
			KeyWordDB.save(content, type+"", category+"");
		}
	}
	
}
