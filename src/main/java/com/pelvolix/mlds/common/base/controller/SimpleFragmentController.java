/*
 * Adapts a SimpleFragmentDao to the ListCallBack contract, so a list view takes its bean class,
 * request URL, parameters, adapter and data list from the DAO. requestTaskParams is the one step
 * with logic: it copies the paging values into the DAO's own parameter map and, on the first page,
 * also refreshes the header of a hosting LiveMyActivity. The JSON and data hooks are empty here,
 * and local cache loading is handed to an optional LocalDateInterface.
 */
package com.pelvolix.mlds.common.base.controller;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.pelvolix.mlds.business.live.view.LiveMyActivity;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.component.listcache.LocalDateInterface;

import java.util.List;
import java.util.Map;

public class SimpleFragmentController implements ListCallBack {
	private SimpleFragmentDao dao;
	/**
	 * Only stored and returned here, through isNoEmptyView and setNoEmptyView.
	 */
	private boolean noEmptyView;
	private LocalDateInterface localDateInterface;
	
	public SimpleFragmentController(SimpleFragmentDao dao) {
		this.dao = dao;
	}
	
	public SimpleFragmentController(SimpleFragmentDao dao,LocalDateInterface localDateInterface) {
        this.dao = dao;
        this.localDateInterface = localDateInterface;
    }
	
	public SimpleFragmentController(SimpleFragmentDao dao,boolean noEmptyView) {
		this.dao = dao;
		this.noEmptyView = noEmptyView;
	}
	
	@Override
    public Class<?> parseClass() {
        return dao.getJsonBean();
    }
    
    @Override
    public String requestTaskUrl() {
        return dao.getRequestUrl();
    }
    
    @Override
    public Map<String, Object> requestTaskParams(Map<String, Object> params) {
    	// The incoming map must hold pageNumber as an Integer; the unboxing cast fails otherwise.
    	int pageNumber = (Integer)params.get("pageNumber");
    	// Writes into the DAO's own map, so the values persist between requests and that same map
    	// is returned.
    	dao.getParams().put("sid", params.get("sid"));
    	dao.getParams().put("pageNumber", pageNumber);
        // Only on page 1 does a LiveMyActivity host reload its cast info; a pageNumber of 2, for
        // example, skips it.
        if (pageNumber == 1) {
            Context context = dao.getBaseView().getContext();
            if (context instanceof LiveMyActivity) {
                ((LiveMyActivity) context).getBigVhallCastInfo();
            }
        }
        return dao.getParams();
    }
	

	@Override
	public BaseAdapter getAdapter() {
		return dao.getAdapter();
	}

	@Override
	public List<Object> getList() {
		return dao.getList();
	}
	
	public void startParseJson(String jsonData){
		
	}
	
	public void endParseJson(String jsonData){
		
	}

	public View getBaseView() {
		return dao.getBaseView();
	}

	public boolean isNoEmptyView() {
		return noEmptyView;
	}

	public void setNoEmptyView(boolean noEmptyView) {
		this.noEmptyView = noEmptyView;
	}
	
	public void emptyDataCallBack(){
	}
	
	public void hasDataCallBack(){
	}

	@Override
	public List<?> loadLocalCache() {
	   // The interface loads and shows local data itself; null is returned in every case, so the
	   // caller receives no cached list.
	   if(localDateInterface !=null){
	       localDateInterface.findLocalData();
	    }
	   return null;
	}
	
}
