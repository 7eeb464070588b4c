/*
 * Loads question topics for two screens: a category tab strip on QTopicFragment and a cached,
 * pull-to-refresh topic list on QTopicItemFragment. For the tabs, requestTopicTopic first shows
 * the topics cached in LitePal, then requests fresh ones; topicHandler replaces the tabs and
 * rewrites the cache on a background thread. For the list, requestListData builds the list view
 * with this controller as its local-cache source, findLocalData fills it from the cache, save
 * keeps the latest rows in saveList, and saveCacheData writes them back through updateSaveData.
 * Cache rows are keyed by cateType, loadLocalCacheTag, user id and org.
 */
package com.pelvolix.mlds.business.question.controller.topic;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.business.question.bean.QTopicDetaiBean;
import com.pelvolix.mlds.business.question.view.topic.QTopicFragment;
import com.pelvolix.mlds.business.question.view.topic.QTopicItemFragment;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.controller.SimpleFragmentController;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;
import com.pelvolix.mlds.component.listcache.ListCacheUtils;
import com.pelvolix.mlds.component.listcache.LocalDateInterface;
import com.pelvolix.mlds.component.listcache.UpdateBeanInterface;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Implements LocalDateInterface so the list view can ask it for cached rows, and
 * UpdateBeanInterface so the cache utilities can hand rows back for saving.
 */
public class QTopicController implements LocalDateInterface,UpdateBeanInterface {

	private Fragment fragment;
	private BasePullToRefreshListView baseListView;//全部、排行榜等列表
	private SimpleFragmentDao dao;
	private String loadLocalCacheTag;
	/**
	 * Fixed first key of every cache query and delete here; loadLocalCacheTag is the second key,
	 * so different tags keep separate caches.
	 */
	private String cateType="question";//用于本地缓存列表的分类
	/**
	 * Holds a copy of the list last given to save; saveCacheData persists it.
	 */
	private List<Object> saveList=new ArrayList<Object>();
	
	/**
	 * Used for the tab strip. It sets the cache tag to "topic" and leaves dao null, so getDao
	 * returns null for controllers built this way.
	 */
	public QTopicController(Fragment fragment){
		this.fragment=fragment;
		loadLocalCacheTag="topic";
	}
	
	/**
	 * Used for a topic list. The dao asks topicsByCategory for page 1 of the given categories and
	 * parses rows as QTopicBean.
	 */
	public QTopicController(Fragment fragment,String loadLocalCacheTag,String categorys){
		this.fragment=fragment;
		this.loadLocalCacheTag=loadLocalCacheTag;
		dao=new SimpleFragmentDao();
		dao.setJsonBean(QTopicBean.class);
		dao.setRequestUrl(RequestTask.getUrl("question/topicsByCategory"));
		dao.setParams(QuestionRequestParams.getExpertsByCategory(1,categorys));
	}
	
	/**
	 * 设置列表页Fragment上的adapter和列表展示数据list(这两个参数在列表页一级Fragment中共享)
	 * @param list
	 * @param adapter
	 */
	public void setUIDao(List<Object> list, BaseAdapter adapter,View baseView) {
		this.dao.setList(list);
		this.dao.setAdapter(adapter);
		this.dao.setBaseView(baseView);
	}
	
	/**
	 * 加载分类列表的分类
	 */
	public void requestListData(SimpleFragmentDao dao){
		// Does nothing when the dao has no request URL.
		if(!StringUtils.isEmpty(dao.getRequestUrl())){
			baseListView = new BasePullToRefreshListView(fragment.getActivity(), new SimpleFragmentController(dao,this), PullToRefreshBase.Mode.BOTH,this);
			// The cache type is stored on the fragment and passed to the first load in one
			// expression, so the fragment must be a RefreshCarchFragment. baseListView is only
			// assigned here; findLocalData uses it.
			baseListView.fristLoadRequest(((RefreshCarchFragment)fragment).refreshCarchData = RefreshCarchFragment.getFragmentCarchType(fragment));
		}
	}
	
	/**
	 * 请求专家列表下的分类栏目
	 */
	public void requestTopicTopic() {
		// If the cache query or the tab update throws, the catch block still sends the request, so
		// the tabs can still fill from the network.
		try{
		//查找本地缓存的请求，先显示出来
		List<QTopicBean> topicBeanList = DataSupport.where("cate_type = ? and indicate_status = ? and save_cache_user_id = ? and save_cache_org = ?"
				, cateType,loadLocalCacheTag,ZXYApplication.getUserId_2(),ZXYApplication.getLogin_Org()).find(QTopicBean.class);
		// Cached rows include the "all" entry saved by topicHandler, so the tabs look the same
		// before the network reply arrives.
		if(!ListUtils.isEmpty(topicBeanList)){
			((QTopicFragment)fragment).getCategoryLayout().setVisibility(View.VISIBLE);
			((QTopicFragment)fragment).getTopicList().clear();
			((QTopicFragment)fragment).getTopicList().addAll(topicBeanList);
			((QTopicFragment)fragment).getEtPagerAdapter().notifyDataSetChanged();
			((QTopicFragment)fragment).getTabStrip().notifyDataSetChanged();
		}
		
		//调用接口获取缓存数据并更新缓存
		RequestTask.task(RequestTask.getUrl("question/topicCategorys"), QuestionRequestParams.getTopicCategorys(), topicHandler);
		}catch(Exception e){
			e.printStackTrace();
			//调用接口获取缓存数据并更新缓存
			RequestTask.task(RequestTask.getUrl("question/topicCategorys"), QuestionRequestParams.getTopicCategorys(), topicHandler);
		}
	}
	
	/**
	 * Created with only a callback, so it uses the Looper of the thread that builds the
	 * controller. The UI updates in case 3 need that to be the main thread.
	 */
	private Handler topicHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Case 3 treats msg.obj as the JSON text of the topic list. An empty list hides the
			// whole category bar.
			case 3:
				try {
					final List<QTopicBean> topicBeanList = JsonUtils.parseToObjectList((String)msg.obj, QTopicBean.class);
					if(ListUtils.isEmpty(topicBeanList)){
						((QTopicFragment)fragment).getCategoryLayout().setVisibility(View.GONE);
					}else{
						((QTopicFragment)fragment).getCategoryLayout().setVisibility(View.VISIBLE);
						((QTopicFragment)fragment).getTopicList().clear();
						// Adds a leading "all" tab with an empty my_id. For example, 4 topics from
						// the server become 5 tabs, and all 5 are cached.
						QTopicBean bean=new QTopicBean();
						bean.setMy_id("");
						bean.setName(fragment.getActivity().getString(R.string.question_expert_topic_all_lab));
						topicBeanList.add(0,bean);
						((QTopicFragment)fragment).getTopicList().addAll(topicBeanList);
						((QTopicFragment)fragment).getEtPagerAdapter().notifyDataSetChanged();
						((QTopicFragment)fragment).getTabStrip().notifyDataSetChanged();
						// Tags each bean with the four cache keys, deletes the old rows with the
						// same keys, then saves, so each refresh replaces the cache rather than
						// adding to it. This runs off the main thread, and the beans are the same
						// objects already added to the tab list.
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								for(QTopicBean topic : topicBeanList){
									topic.setCate_type(cateType);
									topic.setIndicate_status(loadLocalCacheTag);
									topic.setSave_cache_user_id(ZXYApplication.getUserId_2());
									topic.setSave_cache_org(ZXYApplication.getLogin_Org());
								}
								//将本地的这一部分数据删除，再重新保存
								DataSupport.deleteAll(QTopicBean.class, "cate_type = ? and indicate_status = ? and save_cache_user_id = ? and save_cache_org = ?", 
										cateType,loadLocalCacheTag,ZXYApplication.getUserId_2(),ZXYApplication.getLogin_Org());
								DataSupport.saveAll(topicBeanList);
							}
						}).start();;
					}
				} catch (Exception e) {
					// A parse failure, or any other exception from the UI update, ends in the
					// generic error toast.
					ToastUtils.show(fragment.getActivity(), ResourceUtils.getString(R.string.request_unknown_error));
				}
				break;
			// Case 7 expects a BaseJson in msg.obj and shows its message.
			case 7:
				ToastUtils.show(fragment.getActivity(),((BaseJson)msg.obj).getMsg());
				break;
			case 4:
				ToastUtils.show(fragment.getActivity(), ResourceUtils.getString(R.string.request_unknown_error));
				break;
			case 8:
				ToastUtils.show(fragment.getActivity(), ResourceUtils.getString(R.string.request_unknown_error));
				break;
			default:
				break;
			}
			return true;
		}
	});

	@Override
	public void findLocalData() {
		// Only a QTopicItemFragment has a list to fill, so it does nothing for the tab fragment.
		if (getQTopicFragment()!= null) {
			List<QTopicBean> localeTopicList = ListCacheUtils.loadLocalCache(QTopicBean.class, cateType , loadLocalCacheTag);
			ListCacheUtils.refreshData(getQTopicFragment().getList(), localeTopicList, baseListView);
		}
	}

	public QTopicItemFragment getQTopicFragment() {
		if(fragment!= null && fragment instanceof QTopicItemFragment){
			return (QTopicItemFragment) fragment;
		}else{
			return null;
		}
	}

	@Override
	public boolean isNeedSave() {
		// Always true, so the list view always offers its rows to save.
		return true;
	}

	@Override
	public void save(List<Object> list) {
		this.saveList.clear();
		// Copies the elements into this controller's own list, so clearing the given list later
		// does not empty saveList.
		this.saveList.addAll(list);
	}

	@Override
	public void updateSaveData(List<?> data, int maxLocalCount) {
		List<QTopicBean> saveTopicList=new ArrayList<QTopicBean>();
		// Saves at most `maxLocalCount` items. For example, maxLocalCount 3 with 10 items saves the first 3,
		// and maxLocalCount 0 saves none.
		int i=1;
		// Every element must be a QTopicBean, or the cast fails. The item that triggers the break
		// has already been tagged.
		for (QTopicBean topicBean : (List<QTopicBean>)data) {
			topicBean.setCate_type(cateType);
			topicBean.setIndicate_status(loadLocalCacheTag);
			topicBean.setSave_cache_user_id(ZXYApplication.getUserId_2());
			topicBean.setSave_cache_org(ZXYApplication.getLogin_Org());
			// Rows already in the database have their id reset, so saveAll inserts them as new
			// rows instead of updating the old ones.
			if(topicBean.isSaved()){
				topicBean.resetBaseObjId();
			}
			if(i<=maxLocalCount){
				i++;
				saveTopicList.add(topicBean);
			}else{
				break;
			}
		}
		DataSupport.saveAll(saveTopicList);
	}

	public SimpleFragmentDao getDao() {
		return dao;
	}

	public void saveCacheData(){
		// Skipped when saveList is empty, so an empty page does not wipe the existing cache.
		if (getQTopicFragment() != null&& !ListUtils.isEmpty(saveList)) {
			// Deletes the rows for this category and tag first, so the save that follows replaces
			// them.
			ListCacheUtils.delete(QTopicBean.class, cateType,loadLocalCacheTag);
			ListCacheUtils.saveCache(saveList, this);
		}
	}

	/*============================专题详情===============================*/
	public void requestTopicDetail(BaseLoadRequestHandler handler,String topicId){
		handler.sendRequest(RequestTask.getUrl("question/topicDetail"),
				QuestionRequestParams.getTopicDetail(topicId)); 
	}
	
	public QTopicDetaiBean parseTopicDetail(String result){
		QTopicDetaiBean detailBean=null;
		// Any parse exception is swallowed, and the method returns null; callers must check for
		// it.
		try{
			detailBean=JsonUtils.parseToObjectBean(result, QTopicDetaiBean.class);
		}catch(Exception e){
		}
		return detailBean;
	}

}
