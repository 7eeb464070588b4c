/*
 * Sets up a SimpleFragmentDao for one course list screen, chosen by a cache tag, and drives
 * loading through BasePullToRefreshListView. It also acts as that list's local-cache hook. The
 * constructor maps the tag to a request URL, a bean type and page-1 params. setUIDao then binds
 * the list, adapter and view, and requestListData starts the first load. Fetched items arrive
 * through save(), which holds them in saveList. saveCacheData later replaces the rows for this
 * cate_type and tag, and updateSaveData stamps each CourseBean with those keys. findLocalData
 * loads the cached rows back into the owning fragment's list.
 */
package com.pelvolix.mlds.business.course.controller;

import android.view.View;

import androidx.fragment.app.Fragment;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.course.bean.CourseBean;
import com.pelvolix.mlds.business.course.bean.CourseDetailBean;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.course.view.AllCourseBFragment;
import com.pelvolix.mlds.business.course.view.MyCourseBFragment;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseInfoBean;
import com.pelvolix.mlds.business.person.view.PersonCourseFragment;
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

public class CourseListController implements LocalDateInterface,UpdateBeanInterface {
	private Fragment fragment;
	private BasePullToRefreshListView baseListView;
	private SimpleFragmentDao dao;
	/**
	 * cateType and loadLocalCacheTag together form the key used to load, delete and stamp cached
	 * CourseBean rows.
	 */
	private String cateType = "course";
	private String loadLocalCacheTag;
	/**
	 * Holds the latest fetched items. Each save() call replaces its contents, and saveCacheData
	 * reads it.
	 */
	private List<Object> saveList = new ArrayList<>();
	//是否需要缓存
	private boolean isNeedSave = true;

	/**
	 * Leaves fragment and dao null, so only members that touch neither can be used, such as the
	 * parse methods, searchOfflineCourse, isNeedSave and save.
	 */
	public CourseListController(){

	}

	public CourseListController(Fragment fragment,String loadLocalCacheTag) {
		this.fragment = fragment;
		dao = new SimpleFragmentDao();
		this.loadLocalCacheTag = loadLocalCacheTag;

		// Tags are compared with string resources in this order. A tag that matches none of them
		// leaves the dao without a bean type, URL or params set here.
		if(loadLocalCacheTag.equals(ResourceUtils.getString(R.string.course_fragment_tag_all_new))){
			setNewCourseDao();
		}else if(loadLocalCacheTag.equals(ResourceUtils.getString(R.string.course_fragment_tag_all_hot))){
			setHotCourseDao();
		}else if(loadLocalCacheTag.equals(ResourceUtils.getString(R.string.course_fragment_tag_my_wait))){
			setWaitCourseDao();
		}else if(loadLocalCacheTag.equals(ResourceUtils.getString(R.string.course_fragment_tag_my_study))){
			setStudyCourseDao();
		}else if(loadLocalCacheTag.equals(ResourceUtils.getString(R.string.course_fragment_tag_my_finish))){
			setFinishCourseDao();
		}else if(loadLocalCacheTag.equals(ResourceUtils.getString(R.string.course_fragment_tag_all_recommend))){
			setRecommendCourseDao();
		}else if(loadLocalCacheTag.equals(ResourceUtils.getString(R.string.person_collect_course_fragment_tag))){
			setCollectCourseDao();
		}else if(loadLocalCacheTag.equals(ResourceUtils.getString(R.string.course_fragment_tag_my_registered))){
			setRegisteredDao();
		}
	}

	/**
	 * Rebuilds page-1 params from the current CourseDirController.rule_id. Results are cached only
	 * when no rule is set, so a filtered list never overwrites the cached unfiltered one.
	 */
	public void updateDao(){
		//如果传过来的规则ID为空，才去缓存，防止条件查找的情况
		isNeedSave = StringUtils.isEmpty(CourseDirController.rule_id);
		dao.setParams(RequestParams.getCourseAll(1, CourseDirController.rule_id));
	}
	
	private void setNewCourseDao() {
		dao.setJsonBean(CourseBean.class);
		dao.setRequestUrl(RequestTask.getUrl("course/newestList"));
		dao.setParams(RequestParams.getCourseAll(1, CourseDirController.rule_id));
		
	}
	
	private void setHotCourseDao() {
		dao.setJsonBean(CourseBean.class);
		dao.setRequestUrl(RequestTask.getUrl("course/hotestList"));
		dao.setParams(RequestParams.getCourseAll(1, CourseDirController.rule_id));
	}
	
	private void setWaitCourseDao() {
		dao.setJsonBean(CourseBean.class);
		dao.setRequestUrl(RequestTask.getUrl("course/myCourseList"));
		// The wait, registered, study and finish lists all call myCourseList and differ only in
		// the second argument given to getCourseMy.
		dao.setParams(RequestParams.getCourseMy(1, "1"));
	}

	//登记中的课程
	private void setRegisteredDao() {
		dao.setJsonBean(CourseBean.class);
		dao.setRequestUrl(RequestTask.getUrl("course/myCourseList"));
		dao.setParams(RequestParams.getCourseMy(1, "3"));
	}


	private void setStudyCourseDao() {
		dao.setJsonBean(CourseBean.class);
		dao.setRequestUrl(RequestTask.getUrl("course/myCourseList"));
		dao.setParams(RequestParams.getCourseMy(1, "0"));
	}
	
	private void setFinishCourseDao() {
		dao.setJsonBean(CourseBean.class);
		dao.setRequestUrl(RequestTask.getUrl("course/myCourseList"));
		dao.setParams(RequestParams.getCourseMy(1, "2"));
	}

	private void setRecommendCourseDao() {
		dao.setJsonBean(CourseBean.class);
		dao.setRequestUrl(RequestTask.getUrl("sys/recommendCourseList"));
		dao.setParams(RequestParams.getCourseRecommend(1));
	}

	//收藏
	private void setCollectCourseDao() {
		dao.setJsonBean(CourseBean.class);
		dao.setRequestUrl(RequestTask.getUrl("user/myCourseFavorite"));
		// The favorites URL reuses the same param builder as the recommend list.
		dao.setParams(RequestParams.getCourseRecommend(1));
	}
	
	public void setUIDao( List<Object> list ,ListAdapter adapter,View view){
		dao.setList(list);
		dao.setAdapter(adapter);
		dao.setBaseView(view);
	}
	
	/**
	 * Returns without loading when the dao has no request URL. The fragment is cast to
	 * RefreshCarchFragment, so it must be one. The computed cache type is stored on the fragment
	 * and also passed to the first load.
	 */
	public void requestListData(final SimpleFragmentDao dao){
		if(StringUtils.isEmpty(dao.getRequestUrl())){
			return;
		}
		baseListView = new BasePullToRefreshListView(fragment.getActivity(), 
				new SimpleFragmentController(dao,this), PullToRefreshBase.Mode.BOTH , this);
		baseListView.fristLoadRequest(((RefreshCarchFragment) fragment).refreshCarchData = RefreshCarchFragment.getFragmentCarchType(fragment));
	}

	public void requestListData(final SimpleFragmentDao dao, boolean isOnLoading){
		if(StringUtils.isEmpty(dao.getRequestUrl())){
			return;
		}
		// Same flow as the other overload, except the list view is built without this controller
		// as the trailing argument.
		baseListView = new BasePullToRefreshListView(fragment.getActivity(),
				new SimpleFragmentController(dao,this), PullToRefreshBase.Mode.BOTH );
		baseListView.fristLoadRequest(((RefreshCarchFragment) fragment).refreshCarchData = RefreshCarchFragment.getFragmentCarchType(fragment));
	}

	public void requestScormDir(BaseLoadRequestHandler handler,String encryptScormCategoryId){
		handler.sendRequest(RequestTask.getUrl("course/scorm/scormCategoryList"), RequestParams.getCourseScormCategory(encryptScormCategoryId));
	}

	/**
	 * Returns null instead of throwing when parsing fails, so callers must check for null.
	 */
	public ScormCategoryBean parseScormDir(String textContent){
		try {
		return JsonUtils.parseToObjectBean(textContent,ScormCategoryBean.class);
		} catch (Exception e) {
			return null;
		}
	}
	
	public CourseDetailBean parseDetailBean(String textContent){
		try {
			return JsonUtils.parseToObjectBean(textContent,CourseDetailBean.class);
		} catch (Exception e) {
			return null;
		}
	}

	public SimpleFragmentDao getDao() {
		return dao;
	}
	
	public BasePullToRefreshListView getBaseListView() {
		return baseListView;
	}

	/**
	 * 加载加载本地缓存数据
	 */
	@Override
	public void findLocalData() {
		// Only the first matching fragment type is used, with the cached CourseBean rows for this
		// cate_type and tag passed to refreshData. baseListView stays null until requestListData
		// has run.
		if (getAllCourseFragment() != null) {//全部课程
			ListCacheUtils.refreshData(getAllCourseFragment().getList(),
					ListCacheUtils.loadLocalCache(CourseBean.class,cateType,loadLocalCacheTag),baseListView);
		}else if(getMyCourseFragment() != null){//我的课程
			ListCacheUtils.refreshData(getMyCourseFragment().getList(),
					ListCacheUtils.loadLocalCache(CourseBean.class,cateType,loadLocalCacheTag),baseListView);
		}else if(getPersonCourseFragment() != null){//我的收藏课程
			ListCacheUtils.refreshData(getPersonCourseFragment().getList(),
					ListCacheUtils.loadLocalCache(CourseBean.class,cateType,loadLocalCacheTag),baseListView);
		}
	}

	public AllCourseBFragment getAllCourseFragment(){
		if(fragment != null && fragment instanceof AllCourseBFragment){
			return  ((AllCourseBFragment) fragment);
		}
		return null;
	}

	public MyCourseBFragment getMyCourseFragment(){
		if(fragment != null && fragment instanceof MyCourseBFragment){
			return  ((MyCourseBFragment) fragment);
		}
		return null;
	}

	public PersonCourseFragment getPersonCourseFragment(){
		if(fragment != null && fragment instanceof PersonCourseFragment){
			return  ((PersonCourseFragment) fragment);
		}
		return null;
	}
	
	public void saveCacheData() {
		if(getAllCourseFragment() != null){//全部课程
			// For the all-course and my-course lists, the old cache is replaced only when new data
			// arrived, so an empty fetch keeps the previous cache.
			if(!ListUtils.isEmpty(saveList)){
				ListCacheUtils.delete(CourseBean.class, cateType,
						loadLocalCacheTag);
				ListCacheUtils.saveCache(saveList, this);
			}
		}else if(getMyCourseFragment() != null){//我的课程
			if(!ListUtils.isEmpty(saveList)){
				ListCacheUtils.delete(CourseBean.class, cateType,
						loadLocalCacheTag);
				ListCacheUtils.saveCache(saveList, this);
			}
		}else if(getPersonCourseFragment() != null){//我的收藏课程
			//每次进来都保存收藏课程
			ListCacheUtils.delete(CourseBean.class, cateType,loadLocalCacheTag);
			// Here the old rows are deleted even when saveList is empty, so an empty favorites
			// result also empties the cache.
			ListCacheUtils.saveCache(saveList,this);
		}

	}

	@Override
	public void updateSaveData(List<?> dataList, int maxCount) {
		// index is one more than the number of beans already added. For example, with maxCount 2
		// the first two beans are saved and the loop breaks on the third. Each bean is stamped
		// before the limit check, so the first bean past the limit is stamped but not saved.
		int index = 1;
		List<CourseBean> cacheList = new ArrayList<>();
		// dataList must hold only CourseBean objects, since each element is cast to it.
		for (CourseBean courseBean : (List<CourseBean>) dataList) {
			courseBean.setCate_type(cateType);
			courseBean.setIndicate_status(loadLocalCacheTag);
			courseBean.setSave_cache_user_id(ZXYApplication.getUserId_2());
			courseBean.setSave_cache_org(ZXYApplication.getLogin_Org());

			// A bean already stored has its id reset so saveAll inserts it as a new cache row
			// instead of updating its old row.
			if(courseBean.isSaved()){
				courseBean.resetBaseObjId();
			}

			if (index > maxCount) {
				break;
			}
			index++;
			cacheList.add(courseBean);
		}
		DataSupport.saveAll(cacheList);
	}

	public OfflineCourseInfoBean searchOfflineCourse(String courseId){
		try{
			// Returns the first offline course row for the current org, user and course, or null
			// when there is none or the query throws.
			List<OfflineCourseInfoBean> list = DataSupport.where("orgName = ? and user_id = ? and course_id = ?",
					ZXYApplication.getLogin_Org(),
					ZXYApplication.getUserId_2(),
					courseId).find(OfflineCourseInfoBean.class);

			if(!ListUtils.isEmpty(list) && list.size() > 0){
				return list.get(0);
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		return null;
	}

	/////////////////////////UpdateBeanInterface/////////////////////////////////
	@Override
	public boolean isNeedSave() {
		return isNeedSave;
	}

	@Override
	public void save(List<Object> dataList) {
		// Copies the item references into saveList, so adding or removing items in dataList later
		// does not change what saveCacheData writes.
		saveList.clear();
		saveList.addAll(dataList);
	}
}
