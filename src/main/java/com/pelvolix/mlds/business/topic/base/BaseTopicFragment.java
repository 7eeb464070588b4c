/*
 * Shared base for topic list tabs. It shows TopicBean items in a pull-to-refresh list and opens
 * TopicDetailsActivity for a tapped item. onCreateView inflates the layout and creates the list,
 * adapter and list view, and the list view starts the first load. The list view calls back here
 * for the adapter, list and bean class. Local cache rows are keyed by the menu and pager types
 * that subclasses supply.
 */
package com.pelvolix.mlds.business.topic.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.topic.adapter.TopicAdapter;
import com.pelvolix.mlds.business.topic.bean.TopicBean;
import com.pelvolix.mlds.business.topic.view.TopicDetailsActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.component.listcache.ListCacheUtils;
import com.pelvolix.mlds.component.listcache.UpdateBeanInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public abstract class BaseTopicFragment extends RefreshCarchFragment implements  
	ListCallBack, LoadRequesHandlerCallBack, AdapterView.OnItemClickListener,UpdateBeanInterface{

	protected TopicAdapter adapter;
	protected View baseView;
	protected List list;
	private BasePullToRefreshListView listView ;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		baseView = InflaterUtils.inflater(inflater, R.layout.common_refresh_list);
		createObject();
		return baseView;
	}

	private void createObject(){
		// The adapter is given this same list object, so it shows whatever is later loaded into
		// list.
		list = new ArrayList();
		adapter = new TopicAdapter(getActivity(), list);
		listView = new BasePullToRefreshListView(getActivity(), this, PullToRefreshBase.Mode.BOTH);
		listView.fristLoadRequest();
		listView.getListView().setOnItemClickListener(this);
	}

	@Override
	public View getBaseView() {
		return baseView;
	}

	@Override
	public void onDestroy() {
		// An empty list is not saved, which leaves any earlier cache in place. Otherwise, old rows
		// for this menu and pager type are deleted first, so the saved list replaces them.
		if(!ListUtils.isEmpty(list)){
			ListCacheUtils.delete(TopicBean.class,getMenuType(),getPagerType());
			ListCacheUtils.saveCache(list,this);
		}
		super.onDestroy();
	}
	
	@Override
	public Class<?> parseClass() {
		return TopicBean.class;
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
	public String setMobclickAgentName() {
		return "MainScreen";
	}	
	
	public abstract String getMenuType();
	public abstract String getPagerType();
	
	@Override
	public void startParseJson(String jsonData) {
	}

	@Override
	public void endParseJson(String jsonData) {
	}

	@Override
	public void onSuccess(Map<String, Object> paramsMap,String jsonData) {
	}

	@Override
	public void updateSaveData(List<?> objs, int number) {
		// Tags each bean with this tab's menu and pager type and the current user and
		// organisation. Beans already stored get their id reset so saveAll writes them as new
		// rows. At most `number` beans are saved. With number 2, the third bean makes count 3 > 2
		// and ends the loop after it has already been tagged; number 0 saves nothing.
		int count =1;
		List waitSave = new ArrayList();
		for(TopicBean obj:(List<TopicBean>)objs){
			obj.setCate_type(getMenuType());
			obj.setIndicate_status(getPagerType());

			obj.setSave_cache_user_id(ZXYApplication.getUserId_2());
			obj.setSave_cache_org(ZXYApplication.getLogin_Org());
			
			if(obj.isSaved()){
				obj.resetBaseObjId();
			}
			if(count>number){
				break;
			}
			count++;
			waitSave.add(obj);
		}
		DataSupport.saveAll(waitSave);
	}

	//读取本地缓存数据
	@Override
	public List loadLocalCache() {
		List loadLocalCache = ListCacheUtils.loadLocalCache(TopicBean.class, getMenuType(), getPagerType());
		ListCacheUtils.refreshData(list, loadLocalCache, listView);
		return null;
	}
	
	@Override
	public void refreshCarchData() {
		// Runs the cache refresh at most once while the inherited flag stays set, and only when
		// the list view reports cached data.
		if(!refreshCarchData&&listView.isHasCarchData()){
			refreshCarchData = true;
			listView.refreshCarchData();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The click position is one ahead of the list index, so position 1 opens list.get(0).
		TopicBean bean = (TopicBean) list.get(position-1);
		ActivityUtils.startActivity(getActivity(), TopicDetailsActivity.class, bean);
	}
}
