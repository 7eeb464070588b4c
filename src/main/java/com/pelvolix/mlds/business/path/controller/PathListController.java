/*
 * Configures and starts the paged, pull-to-refresh request for one of three learning-path lists.
 * Which list it loads depends on the fragment name passed to the constructor. The constructor
 * fills a SimpleFragmentDao with the JSON bean type, URL and first-page parameters. setUIDao then
 * attaches the list, adapter and prompt view. requestListData hands a dao to a new
 * BasePullToRefreshListView, which drives the loading. The LocalDateInterface methods do nothing
 * and isNeedSave returns false, so no list data is cached locally.
 */
package com.pelvolix.mlds.business.path.controller;

import android.view.View;

import androidx.fragment.app.Fragment;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.path.bean.PathBean;
import com.pelvolix.mlds.business.path.bean.PathDetailBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.SimpleFragmentController;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.listcache.LocalDateInterface;

import java.util.List;

public class PathListController implements LocalDateInterface{

	private Fragment fragment;
	private SimpleFragmentDao dao;
	private BasePullToRefreshListView baseListView;

	/**
	 * Does nothing, which matches isNeedSave returning false.
	 */
	@Override
	public void save(List<Object> list) { }

	@Override
	public void findLocalData() { }
	
	@Override
	public boolean isNeedSave() { return false; }
	
	/**
	 * fragment_name must not be null, because equals is called on it. A name that matches none of
	 * the three tab strings leaves the dao without a URL, so requestListData later returns without
	 * loading anything.
	 */
	public PathListController(Fragment fragment, String fragment_name) {
		super();
		this.fragment = fragment;
		dao = new SimpleFragmentDao();
		if(fragment_name.equals(ResourceUtils.getString(R.string.path_fragment_tag_all))){
			setStudyPathDao();
		}else if(fragment_name.equals(ResourceUtils.getString(R.string.path_fragment_tag_my_finish))){
			setFinishPathDao();
		}else if(fragment_name.equals(ResourceUtils.getString(R.string.path_fragment_tag_my_studing))){
			setStudyingPathDao();
		}
	}
	
	//推荐路径
	private void setStudyPathDao(){
		dao.setJsonBean(PathBean.class);
		dao.setRequestUrl(RequestTask.getUrl("path/publicPathList"));
		dao.setParams(RequestParams.getPathListAll(1));
	}
	
	//已完成路径
	private void setFinishPathDao(){
		dao.setJsonBean(PathBean.class);
		dao.setRequestUrl(RequestTask.getUrl("path/myPathList"));
		// Both "my" lists use the same endpoint and differ only by the status argument: "2" for
		// finished here and "0" for studying below. Each starts at page 1.
		dao.setParams(RequestParams.getPathListMy(1, "2"));
	}

	//学习中路径
	private void setStudyingPathDao(){
		dao.setJsonBean(PathBean.class);
		dao.setRequestUrl(RequestTask.getUrl("path/myPathList"));
		dao.setParams(RequestParams.getPathListMy(1, "0"));
	}
	
	//设置界面
	public void setUIDao(List<Object> list, ListAdapter adapter, View promptLayout){
		dao.setList(list);
		dao.setAdapter(adapter);
		dao.setBaseView(promptLayout);
	}
	
	/**
	 * 请求列表数据
	 * @param requestDao	存放信息的对象
	 */
	public void requestListData(SimpleFragmentDao requestDao) {
		String requestUrl = requestDao.getRequestUrl();
		// Returns at once when the dao has no URL, which happens when the constructor matched no
		// tab name.
		if(StringUtils.isEmpty(requestUrl)) return;
		
		// The fragment must be a RefreshCarchFragment, otherwise the cast on the next line throws
		// ClassCastException. This controller is passed twice, as the local-data callback to both
		// the SimpleFragmentController and the list view.
		baseListView = new BasePullToRefreshListView(fragment.getActivity(), new SimpleFragmentController(requestDao, this), PullToRefreshBase.Mode.BOTH, this);
		// The cache type is stored in the fragment's refreshCarchData field and is also passed to
		// the first load, so the fragment keeps the mode it was loaded with.
		baseListView.fristLoadRequest(((RefreshCarchFragment)fragment).refreshCarchData = RefreshCarchFragment.getFragmentCarchType(fragment)); // 开始请求数据
	}
	
	/**
	 * Returns null when the JSON cannot be parsed, because every exception is caught, so callers
	 * must check for null.
	 */
	public PathDetailBean parsePathDir(String json){
		try {
			return JsonUtils.parseToObjectBean(json, PathDetailBean.class);
		} catch (Exception e) { }
		return null;
	}

	public SimpleFragmentDao getDao() {
		return dao;
	}

	/**
	 * Null until requestListData has run with a non-empty URL.
	 */
	public BasePullToRefreshListView getBaseListView() {
		return baseListView;
	}
}
