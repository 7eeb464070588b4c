/*
 * Configures the list request for one survey tab and keeps that tab's items in the local database
 * cache. The constructor matches the cache tag against string resources and fills the shared dao
 * with the bean class, endpoint and a status argument. setUIDao then attaches the list, adapter
 * and view, and requestList builds a pull-to-refresh list over a SimpleFragmentController that
 * calls back into this class through the two cache interfaces. Cached rows are keyed by the fixed
 * category plus the cache tag, so saveCacheData, findLocalData and deleteFinishSurvey only touch
 * rows of this tab.
 */
package com.pelvolix.mlds.business.survey.controller;

import android.view.View;

import androidx.fragment.app.Fragment;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.survey.bean.SurveyBean;
import com.pelvolix.mlds.business.survey.view.SurveyBFragment;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.SimpleFragmentController;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.listcache.ListCacheUtils;
import com.pelvolix.mlds.component.listcache.LocalDateInterface;
import com.pelvolix.mlds.component.listcache.UpdateBeanInterface;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class SurveyController implements LocalDateInterface,UpdateBeanInterface{
	private BasePullToRefreshListView baseListView;
	private String loadLocalCacheTag;
	private Fragment fragment;
	private SimpleFragmentDao dao;
	private String cateType = "survey";
	
	public SurveyController(Fragment fragment,String loadLocalCacheTag){
		this.fragment = fragment;
		dao = new SimpleFragmentDao();
		this.loadLocalCacheTag = loadLocalCacheTag;
		// The first resource that equals the tag decides the setup; a tag matching none of the
		// five leaves the dao without bean class, URL or params.
		if(loadLocalCacheTag.equals(ResourceUtils.getString(R.string.survey_fragment_tag_wait))){
			setWaitSurveyDao();
		}else if (loadLocalCacheTag.equals(ResourceUtils.getString(R.string.survey_fragment_tag_finish))) {
			setFinishSurveyDao();
		}else if (loadLocalCacheTag.equals(ResourceUtils.getString(R.string.survey_fragment_tag_over))) {
			setOverSurveyDao();
		}else if (loadLocalCacheTag.equals(ResourceUtils.getString(R.string.survey_fragment_my_finish))) {
			setMyFinishSurveyDao();
		}else if (loadLocalCacheTag.equals(ResourceUtils.getString(R.string.survey_fragment_not_completed))) {
			setMysurveyNotCompletedSurveyDao();
		}
	}
	
	/** mysurvey 未完成*/
	private void setMysurveyNotCompletedSurveyDao(){
		dao.setJsonBean(SurveyBean.class);
		dao.setRequestUrl(RequestTask.getUrl("survey/mySurveyList"));
		// mySurveyList is queried with status "0" here and "1" in the finished variant below; the
		// second argument is 1 in both.
		dao.setParams(RequestParams.get_List_MySURVEY("0", 1));
	}
	
	/** mysurvey 已完成*/
	private void setMyFinishSurveyDao(){
		dao.setJsonBean(SurveyBean.class);
		dao.setRequestUrl(RequestTask.getUrl("survey/mySurveyList"));
		dao.setParams(RequestParams.get_List_MySURVEY("1", 1));
	}
	
	private void setWaitSurveyDao(){
		dao.setJsonBean(SurveyBean.class);
		dao.setRequestUrl(RequestTask.getUrl("survey/surveyList"));
		// The three surveyList setups differ only in the status argument: "0" for wait, "1" for
		// finish and "2" for over.
		dao.setParams(RequestParams.get_List_SURVEY("0", 1));
	}
	
	private void setFinishSurveyDao(){
		dao.setJsonBean(SurveyBean.class);
		dao.setRequestUrl(RequestTask.getUrl("survey/surveyList"));
		dao.setParams(RequestParams.get_List_SURVEY("1", 1));
	}
	
	/** 已结束的问卷 */
	private void setOverSurveyDao(){
		dao.setJsonBean(SurveyBean.class);
		dao.setRequestUrl(RequestTask.getUrl("survey/surveyList"));
		dao.setParams(RequestParams.get_List_SURVEY("2", 1));
	}
	
	public void setUIDao(List<Object> list, ListAdapter adapter,View baseView){
		dao.setList(list);
		dao.setAdapter(adapter);
		dao.setBaseView(baseView);
	}

	public SimpleFragmentDao getDao() {
		return dao;
	}

	public void requestList(final SimpleFragmentDao dao) {
		 SimpleFragmentController controller = new SimpleFragmentController(dao, this);
		 baseListView =  new BasePullToRefreshListView(fragment.getActivity(), controller, PullToRefreshBase.Mode.BOTH);
		 // The assignment stores the cache type on the fragment and passes the same value to the
		 // first load; the cast throws ClassCastException if the fragment is not a
		 // RefreshCarchFragment.
		 baseListView.fristLoadRequest(((RefreshCarchFragment) fragment).refreshCarchData = RefreshCarchFragment.getFragmentCarchType(fragment));
	}
	
	
	public void requestIsCanSurvey(BaseLoadRequestHandler canSurveyHandler,String surveyId) {
		canSurveyHandler.sendRequest(RequestTask.getUrl("survey/canSurvey"), RequestParams.get_IsCan_SURVEY(surveyId));
	}
	
	/**
	 * Returns the value under "result", or null when reading it throws.
	 */
	public String parseIsCanSurvey(String jsonStr) {
		try {
			return JsonUtils.getKeyResult(jsonStr, "result");
		} catch (Exception e) {
			return null;
		}
	}
	
	/** 本地缓存 begin */
	@Override
	public boolean isNeedSave() {
		return false;
	}

	@Override
	public void save(List<Object> list) {

	}

	@Override
	public void updateSaveData(List<?> list, int max) {
		// Each item is stamped with category, tag, user and org so the later delete and load
		// queries can find it by category and tag.
		List<SurveyBean> dbList = new ArrayList<SurveyBean>();
		int i = 1;
		// Unchecked cast: an element that is not a SurveyBean throws ClassCastException.
		for (SurveyBean data : (List<SurveyBean>)list) {
			data.setCate_type(cateType);
			data.setIndicate_status(loadLocalCacheTag);
			data.setSave_cache_user_id(ZXYApplication.getUserId_2());
			data.setSave_cache_org(ZXYApplication.getLogin_Org());
			if(StringUtils.isEmpty(data.getCreate_user_name())){
			    data.setCreate_user_name("demo_user");		
			}
			// Items already saved get their id reset so saveAll stores them as new rows;
			// saveCacheData removes the old rows first.
			if (data.isSaved()) {
				data.resetBaseObjId();
			}
			// The count check comes after stamping, so at most max items are stored. With max 2
			// and three items, the first two are added and the third is stamped but the loop
			// breaks before adding it.
			if (i > max) {
				break;
			}
			i++;
			dbList.add(data);
		}
		DataSupport.saveAll(dbList);
	}

	@Override
	public void findLocalData() {
		// getSurveyFragment returns null when the fragment is not a SurveyBFragment, and
		// baseListView stays null until requestList has run.
		ListCacheUtils.refreshData(getSurveyFragment().getList(),
				ListCacheUtils.loadLocalCache(SurveyBean.class, cateType,
						loadLocalCacheTag), baseListView);
	}
	
	public SurveyBFragment getSurveyFragment() {
		if (fragment != null && fragment instanceof SurveyBFragment ) {
			return ((SurveyBFragment) fragment);
		}
		return null;
	}

	public BasePullToRefreshListView getBaseListView() {
		return baseListView;
	}

	public void saveCacheData() {
		// An empty list returns early, so the existing cache is kept instead of being wiped.
		if (getSurveyFragment() == null || ListUtils.isEmpty(getSurveyFragment().getList())) {
			return;
		}
		// The old rows for this tab are deleted first so the cache holds only the current list
		// after saving.
		ListCacheUtils.delete(SurveyBean.class, cateType, loadLocalCacheTag);
		ListCacheUtils.saveCache(getSurveyFragment().getList(), this);
	}

	public void deleteFinishSurvey(String id) {
		try {
			ListCacheUtils.deleteSingle(SurveyBean.class, id, cateType,
					loadLocalCacheTag);
		} catch (Exception e) {
			// A failed delete is printed and ignored, and the caller continues.
			e.printStackTrace();
		}
	}
	/** 本地缓存 end */

}
