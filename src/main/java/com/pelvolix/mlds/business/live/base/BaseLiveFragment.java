/*
 * Shows a pull-to-refresh list of live sessions, caches it locally and sends a detail request when
 * a row is tapped. One list object is shared by the adapter, the list view and the cache methods,
 * so all of them see the same rows. Subclasses supply the pager and menu types that key both the
 * adapter and the cache. After a tap sends the detail request, onSuccess opens the live HTML
 * screen with the URL it receives.
 */
package com.pelvolix.mlds.business.live.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.live.adapter.LiveAdapter;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;
import com.pelvolix.mlds.component.listcache.ListCacheUtils;
import com.pelvolix.mlds.component.listcache.UpdateBeanInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public abstract  class BaseLiveFragment  extends RefreshCarchFragment implements ListCallBack ,LoadRequesHandlerCallBack,AdapterView.OnItemClickListener,UpdateBeanInterface{
	protected View baseView;
	private BasePullToRefreshListView listView;
	private LiveAdapter adapter;
	private List list;
	private BaseLoadRequestHandler requestHandle;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The list, adapter and list view must exist before the parent builds the view, so
		// creation runs first.
		createObject();
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	private void createObject() {
		list = new ArrayList();
		adapter = new LiveAdapter(getActivity(), list, getMenuType(),
				getPagerType());
		listView = new BasePullToRefreshListView(getActivity(), this,PullToRefreshBase.Mode.BOTH);
		refreshCarchData = getFragmentCarchType(this);
		listView.fristLoadRequest(refreshCarchData);
		listView.getListView().setOnItemClickListener(this);
		listView.getListView().setDividerHeight(0);
		requestHandle=new BaseLoadRequestHandler(getActivity(), this);
	}

	@Override
	public View getBaseView()
	{
		return baseView;
	}
	
	@Override
	public void onDestroy() {
		// Replaces the cached rows for this menu and pager pair with the current list; an empty
		// list leaves the old cache untouched.
		if(!ListUtils.isEmpty(list)){
			ListCacheUtils.delete(LiveBean.class, getMenuType(), getPagerType());
			ListCacheUtils.saveCache(list, this);	
		}
		super.onDestroy();
	}
	
	@Override
	public Class<?> parseClass() {
		return LiveBean.class;
	}
	
	@Override
	public String setMobclickAgentName() {
		return "MainScreen";
	}

	@Override
	public void startParseJson(String response) {
	}
	
	@Override
	public void endParseJson(String response) {

	}

	@Override
	public void onSuccess(Map<String,Object> hashMap,String url) {
		ActivityUtils.startLiveHtmlActivity(url, getActivity());
	}
	
	@Override
	public ListAdapter getAdapter()
	{
		return adapter;
	}
	
	@Override
	public List getList()
	{
		return list;
	}
	
	@Override
	public void updateSaveData(List<?> response, int size){
		// Tags each bean with its menu, pager, user and organisation, then saves at most size
		// beans: with size 2 and three beans, count reaches 3 on the third, which breaks before it
		// is added; size 0 saves nothing.
		int count=1;
		List tempList=new ArrayList();
		for (Object  bean : response) {
			LiveBean liveBean = (LiveBean) bean;
			liveBean.setCate_type(getMenuType());
			liveBean.setIndicate_status(getPagerType());
			liveBean.setSave_cache_user_id(ZXYApplication.getUserId_2());
			liveBean.setSave_cache_org(ZXYApplication.getLogin_Org());
			// A bean already stored gets its id cleared so saveAll writes it as a new row.
			if(liveBean.isSaved()){
				liveBean.resetBaseObjId();
			}
			if(count>size){
				break;
			}
			count++;
			tempList.add(liveBean);
		}
		DataSupport.saveAll(tempList);	
	}
	
	@Override
	public List loadLocalCache() {
		// Cached rows are pushed into the shared list through refreshData; the method itself
		// returns null.
		List tempList= ListCacheUtils.loadLocalCache(LiveBean.class,getMenuType(),getPagerType());
		ListCacheUtils.refreshData(list,tempList,listView);
		return null;
	}
	
	@Override
	public void refreshCarchData()
	{
		// Only the first call that finds cached data triggers a refresh; later calls return at
		// once.
		if(refreshCarchData==true){
			return;
		}
		if(listView.isHasCarchData()){
			refreshCarchData=true;
			listView.refreshCarchData();	
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Map<String,Object> requestDataHashMap=new HashMap<String,Object>();
		// The click position is one ahead of the list index, so position-1 picks the bean; the
		// bean is also passed along with the request under "train_class".
		requestDataHashMap.put("train_class", (LiveBean)this.list.get(position-1));
		Map<String ,Object> mp= TrianRequestParams.liveDetail(((LiveBean)this.list.get(position-1)).getMy_id());
		mp.put("uuseeFactory", 1);
		requestHandle.sendRequest(RequestTask.getUrl("gensee/getGenseeDetail"), mp, requestDataHashMap);
	}

	public abstract String getPagerType();
	public abstract String getMenuType();
}
