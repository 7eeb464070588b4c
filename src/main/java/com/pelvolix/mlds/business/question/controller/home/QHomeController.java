/*
 * Drives the question home lists. It picks the request URL, params and bean type from the cache
 * tag, builds a pull-to-refresh list around the fragment's adapter, and keeps a local database
 * cache of the newest page. The constructor configures the dao, setUIDao attaches list, adapter
 * and view, and requestListData then starts the first load. The controller passes itself to the
 * list view and to the cache saver for the listener interfaces it implements. save keeps the
 * newest page in saveList and saveCacheData swaps the stored cache for it, while the attention
 * fragment also gets recommended experts and unfollowed topics, with cached rows shown before each
 * reply.
 */
package com.pelvolix.mlds.business.question.controller.home;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.question.bean.QDiscussDetailBean;
import com.pelvolix.mlds.business.question.bean.QExpertBean;
import com.pelvolix.mlds.business.question.bean.QExpertDetailBean;
import com.pelvolix.mlds.business.question.bean.QHomeAllBean;
import com.pelvolix.mlds.business.question.bean.QQuestionBean;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.business.question.bean.QTopicDetaiBean;
import com.pelvolix.mlds.business.question.view.home.QAllQuestionBaseFragment;
import com.pelvolix.mlds.business.question.view.home.QHomeAttentionFragment;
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
 * 首页相关控制器
 */
public class QHomeController implements LocalDateInterface,UpdateBeanInterface, BasePullToRefreshListView.AfterRefreshInter{
	
	
	/**
	 * Category written on each cached bean and matched in every cache lookup here, together with
	 * loadLocalCacheTag.
	 */
	private String cateType = "question";
	/**
	 * Tag naming which home list this controller serves; it chooses the request in the
	 * constructor, the bean type in updateSaveData and the rows in every cache lookup.
	 */
	private String loadLocalCacheTag;
	private Fragment fragment;
	private SimpleFragmentDao dao;
	private BasePullToRefreshListView baseListView;
	//存储新获取的数据
	private List<Object> saveList = new ArrayList<Object>();

	/**
	 * The tag is compared with three string resources: the attention tag loads follow trends as
	 * QHomeAllBean, and the two all-question tags share one endpoint and QQuestionBean, differing
	 * only in the second params argument, 1 or 2. Any other tag leaves the dao without URL, params
	 * or bean type.
	 */
	public QHomeController(Fragment fragment,String cacheTag){
		this.fragment = fragment;
		this.loadLocalCacheTag = cacheTag;
		dao = new SimpleFragmentDao();
		
		if(cacheTag.equals(ResourceUtils.getString(R.string.question_model_home_attention_tag))){
			dao.setJsonBean(QHomeAllBean.class);
			dao.setRequestUrl(RequestTask.getUrl("question/indexFollowTrends"));
			dao.setParams(QuestionRequestParams.getIndexFollowTrends(1));
		}else if(cacheTag.equals(ResourceUtils.getString(R.string.question_model_home_allquestion_question_tag))){
			dao.setJsonBean(QQuestionBean.class);
			dao.setRequestUrl(RequestTask.getUrl("question/indexAllQuestions"));
			dao.setParams(QuestionRequestParams.getIndexAllQuestions(1,1));
		}else if(cacheTag.equals(ResourceUtils.getString(R.string.question_model_home_allquestion_share_tag))){
			dao.setJsonBean(QQuestionBean.class);
			dao.setRequestUrl(RequestTask.getUrl("question/indexAllQuestions"));
			dao.setParams(QuestionRequestParams.getIndexAllQuestions(1, 2));
		}
	}
	
	/**
	 * 设置数据UI
	 * @param list  数据源
	 * @param adapter list适配器
	 * @param baseView 列表基础布局
	 */
	public void setUIDao(List<Object> list,BaseAdapter adapter,View baseView){
		dao.setList(list);
		dao.setAdapter(adapter);
		dao.setBaseView(baseView);
	}

	/**
	 * Works on the dao passed in, which need not be the one from getDao; a dao with an empty URL
	 * returns here and leaves baseListView unchanged. The controller is handed to the list view
	 * twice, once for each listener interface it implements.
	 */
	public void requestListData(SimpleFragmentDao dao,View baseView){
		if(StringUtils.isEmpty(dao.getRequestUrl())){
			return;
		}
		baseListView = new BasePullToRefreshListView(fragment.getActivity(),
				new SimpleFragmentController(dao,this),PullToRefreshBase.Mode.BOTH,this,this,baseView);
		// Only the two all-question tags get fast refresh; the attention list does not.
		if(loadLocalCacheTag.equals(ResourceUtils.getString(R.string.question_model_home_allquestion_question_tag)) ||
		   loadLocalCacheTag.equals(ResourceUtils.getString(R.string.question_model_home_allquestion_share_tag))){
			//开启快速刷新
			baseListView.setIsfasrtRefresh(true);
		}else{
			//不允许快速刷新
			baseListView.setIsfasrtRefresh(false);
		}
		// The fragment must be a RefreshCarchFragment or the cast throws ClassCastException; the
		// cache type is stored on the fragment and passed to the first load in one expression.
		baseListView.fristLoadRequest(((RefreshCarchFragment)fragment).refreshCarchData = RefreshCarchFragment.getFragmentCarchType(fragment));
	}

	public SimpleFragmentDao getDao() {
		return dao;
	}

	@Override
	public void findLocalData() {
		if(getQHomeAttentionFragment() != null){
			//从数据库读取缓存到界面
			ListCacheUtils.refreshData(getQHomeAttentionFragment().getList(),
					ListCacheUtils.loadLocalCache(QHomeAllBean.class, cateType,loadLocalCacheTag), baseListView);
		}
		if(getQAllQuestionBaseFragment() != null){
			//从数据库读取缓存到界面
			ListCacheUtils.refreshData(getQAllQuestionBaseFragment().getList(),
					ListCacheUtils.loadLocalCache(QQuestionBean.class, cateType,loadLocalCacheTag), baseListView);
		}
	}

	@Override
	public void save(List<Object> list) {
		// Copies the elements rather than keeping the caller's list, so later changes to that list
		// do not alter what saveCacheData writes; an empty list empties saveList and the next
		// saveCacheData skips.
		saveList.clear();
		saveList.addAll(list);
	}


	@Override
	public void updateSaveData(List<?> list, int length) {
		List<Object> saveList = new ArrayList<Object>();
		int flag =1;
		for(Object object:list){
			// The attention tag casts every object to QHomeAllBean; any other tag casts to
			// QQuestionBean.
			if(loadLocalCacheTag.equals(ResourceUtils.getString(R.string.question_model_home_attention_tag))){
				QHomeAllBean bean = (QHomeAllBean) object;
				bean.setCate_type(cateType);
				bean.setIndicate_status(loadLocalCacheTag);
				bean.setSave_cache_user_id(ZXYApplication.getUserId_2());
				bean.setSave_cache_org(ZXYApplication.getLogin_Org());
				// resetBaseObjId makes LitePal treat an already saved bean as new, so saveAll
				// inserts a fresh row after the old cache rows were deleted.
				if(bean.isSaved()) bean.resetBaseObjId();
				if(flag <= length){
					saveList.add(bean);
					flag++;
				}else{
					break;
				}
			}else{
				QQuestionBean bean = (QQuestionBean) object;
				bean.setCate_type(cateType);
				bean.setIndicate_status(loadLocalCacheTag);
				bean.setSave_cache_user_id(ZXYApplication.getUserId_2());
				bean.setSave_cache_org(ZXYApplication.getLogin_Org());
				if(bean.isSaved()) bean.resetBaseObjId();
				if(flag <= length){
					saveList.add(bean);
					flag++;
				}else{
					break;
				}
			}
		}
		DataSupport.saveAll(saveList);
	}

	@Override
	public boolean isNeedSave() {
		return true;
	}

	public BasePullToRefreshListView getBaseListView() {
		return baseListView;
	}

	/**
	 * 数据刷新完成后--所需操作
	 */
	@Override
	public void afterRefresh(List<?> list) {
		//数据请求之后执行
		if(fragment instanceof QHomeAttentionFragment){
			// With no rows, the expert view is dropped as list header and shown inside the
			// recommend layout instead; with rows, the layout is hidden and the view returns as
			// the list header. An Android view can have only one parent, so each branch detaches
			// it from its old place before adding it.
			if(ListUtils.isEmpty(list)){
				((QHomeAttentionFragment)fragment).getRecomdExpertLayout().removeAllViews();//清除之前的添加的专家列表
				((QHomeAttentionFragment)fragment).getmAllListView().removeHeaderView(((QHomeAttentionFragment)fragment).getExpertListView());
				((QHomeAttentionFragment)fragment).getRecomdExpertLayout().setVisibility(View.VISIBLE);
				((QHomeAttentionFragment)fragment).getRecomdExpertLayout().addView(((QHomeAttentionFragment)fragment).getExpertListView());//添加专家列表View
			}else{
				((QHomeAttentionFragment)fragment).getRecomdExpertLayout().setVisibility(View.GONE);
				// The header count check stops the expert view from being added as a header twice
				// over repeated refreshes.
				if(((QHomeAttentionFragment)fragment).getmAllListView().getHeaderViewsCount() == 0){
					((QHomeAttentionFragment)fragment).getRecomdExpertLayout().removeAllViews();//从推荐布局移出专家列表
					((QHomeAttentionFragment)fragment).getmAllListView().addHeaderView(((QHomeAttentionFragment)fragment).getExpertListView());
				}
			}
		}
	
		
	}
	
	/**
	 * 保存缓存
	 */
	public void saveCacheData(){
		// Old rows are deleted only when there is a new page to replace them, so an empty saveList
		// keeps the previous cache; deleting first keeps rows of this category and tag from piling
		// up.
		if(getQHomeAttentionFragment() != null){
			if(!ListUtils.isEmpty(saveList)){
				//删除旧的缓存
				ListCacheUtils.delete(QHomeAllBean.class,cateType, loadLocalCacheTag);
				//保存新的缓存
				ListCacheUtils.saveCache(saveList, this);
			}
		}else if(getQAllQuestionBaseFragment() != null){
			if(!ListUtils.isEmpty(saveList)){
				//删除旧的缓存
				ListCacheUtils.delete(QQuestionBean.class,cateType, loadLocalCacheTag);
				//保存新的缓存
				ListCacheUtils.saveCache(saveList, this);
			}
		}
		
	}
	
	/**
	 * Returns null for any other fragment type; findLocalData and saveCacheData use this to pick
	 * the bean class.
	 */
	public QHomeAttentionFragment getQHomeAttentionFragment(){
		if(fragment != null && fragment instanceof QHomeAttentionFragment){
			return (QHomeAttentionFragment)fragment;
		}
		return null;
	}
	public QAllQuestionBaseFragment getQAllQuestionBaseFragment(){
		if(fragment != null && fragment instanceof QAllQuestionBaseFragment){
			return (QAllQuestionBaseFragment)fragment;
		}
		return null;
	}
	
	
	/**
	 * Handler(Callback) binds to the looper of the thread building the controller, so it must be
	 * built on a looper thread. Each branch casts fragment to QHomeAttentionFragment, so it serves
	 * only that fragment, and case 7 expects a BaseJson in msg.obj.
	 */
	private Handler expertHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3:// 返回数据成功
				try {
					List<QExpertBean> expertList = JsonUtils.parseToObjectList((String) msg.obj, QExpertBean.class);
					// An empty reply hides the expert view and removes it as header, leaving any
					// cached experts in the list but unseen.
					if(ListUtils.isEmpty(expertList)){
						//这里设置Headview不显示
						((QHomeAttentionFragment)fragment).getExpertListView().setVisibility(View.GONE);
						((QHomeAttentionFragment)fragment).getmAllListView().removeHeaderView(((QHomeAttentionFragment)fragment).getExpertListView());
						return true;
					}else{
						((QHomeAttentionFragment)fragment).getExpertListView().setVisibility(View.VISIBLE);
					}
					//请求数据成功
					((QHomeAttentionFragment)fragment).getExpertList().clear();
					((QHomeAttentionFragment)fragment).getExpertList().addAll(expertList);
					((QHomeAttentionFragment)fragment).getExpertAdapter().notifyDataSetChanged();
				} catch (Exception e) {
					ToastUtils.show(fragment.getActivity(), ResourceUtils.getString(R.string.request_unknown_error));
				}
				break;
			case 1:
				
				break;
			case 4:
				ToastUtils.show(fragment.getActivity(), ResourceUtils.getString(R.string.request_unknown_error));
				break;
			case 8:
				ToastUtils.show(fragment.getActivity(), ResourceUtils.getString(R.string.request_unknown_error));
				break;
			case 7:
				
				ToastUtils.show(fragment.getActivity(), ((BaseJson)msg.obj).getMsg());
				break;
			}
           
			return true;
		}
	});
	/**
	 * 请求获取推荐专家
	 */
	public void requestExpetData(){
		try {
			// Cached experts are filtered on the same four stamped columns as the list cache and
			// shown first. The network request is sent in both the normal and the exception path,
			// so a failing cache read still loads fresh data.
			List<QExpertBean> expertList = DataSupport.where(
					"cate_type = ? and indicate_status = ? and save_cache_user_id = ? and save_cache_org = ?", 
					cateType, loadLocalCacheTag,ZXYApplication.getUserId_2(),ZXYApplication.getLogin_Org()).find(QExpertBean.class);
			
			if(!ListUtils.isEmpty(expertList)){
				//先显示本地缓存
				((QHomeAttentionFragment)fragment).getExpertListView().setVisibility(View.VISIBLE);
				((QHomeAttentionFragment)fragment).getExpertList().clear();
				((QHomeAttentionFragment)fragment).getExpertList().addAll(expertList);
				((QHomeAttentionFragment)fragment).getExpertAdapter().notifyDataSetChanged();
			}
			
			RequestTask.task(RequestTask.getUrl("question/indexFollowExperts"), QuestionRequestParams.getIndexFollowExperts(), expertHandler);
		} catch (Exception e) {
			e.printStackTrace();
			RequestTask.task(RequestTask.getUrl("question/indexFollowExperts"), QuestionRequestParams.getIndexFollowExperts(), expertHandler);
		}
	}
	
	private Handler topicHandler = new Handler(new Handler.Callback() {
		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3:// 返回数据成功
				try {
					final List<QTopicBean> listBeans = JsonUtils.parseToObjectList((String) msg.obj, QTopicBean.class);
					
					if (!ListUtils.isEmpty(listBeans)) {
						((QHomeAttentionFragment)fragment).getTopicBaseView().setVisibility(View.VISIBLE);
						((QHomeAttentionFragment)fragment).getTopicList().clear();
						//这里决定只显示最新五条
						int i = 0;
						// The topic list was cleared first, so earlier topics are replaced. With
						// eight topics, i reaches 5 after the fifth add and the next pass breaks,
						// leaving five rows.
						for(QTopicBean topicBean:listBeans){
							if(i>=5) break;
							((QHomeAttentionFragment)fragment).getTopicList().add(topicBean);
							i++;
						}
						((QHomeAttentionFragment)fragment).getTopicAdapter().notifyDataSetChanged();
					} else {
						//这里设置Headview不显示
						((QHomeAttentionFragment)fragment).getTopicBaseView().setVisibility(View.GONE);
						return true;
					}
				} catch (Exception e) {
					ToastUtils.show(fragment.getActivity(), ResourceUtils.getString(R.string.request_unknown_error));
				}
				break;
			case 1:
				
				break;
			case 4:
				
				ToastUtils.show(fragment.getActivity(), ResourceUtils.getString(R.string.request_unknown_error));
				break;
			case 8:
				
				ToastUtils.show(fragment.getActivity(), ResourceUtils.getString(R.string.request_unknown_error));
				
				break;
			case 7:
				
				ToastUtils.show(fragment.getActivity(), ((BaseJson)msg.obj).getMsg());
				break;
			default:
				break;
			}
			return true;
		}
	});
	/**
	 * 请求未关注的专题
	 */
	public void requestTopicData(){
		try {
			List<QTopicBean> topicList = DataSupport.where(
					"cate_type = ? and indicate_status = ? and save_cache_user_id = ? and save_cache_org = ?", 
					cateType, loadLocalCacheTag,ZXYApplication.getUserId_2(),ZXYApplication.getLogin_Org()).find(QTopicBean.class);
			
			// Cached topics are added in full, without the five-row cap the network reply gets.
			if(!ListUtils.isEmpty(topicList)){
				((QHomeAttentionFragment)fragment).getTopicBaseView().setVisibility(View.VISIBLE);
				((QHomeAttentionFragment)fragment).getTopicList().clear();
				((QHomeAttentionFragment)fragment).getTopicList().addAll(topicList);
				((QHomeAttentionFragment)fragment).getTopicAdapter().notifyDataSetChanged();
			}
			
			RequestTask.task(RequestTask.getUrl("question/indexNotfollowTopics"), QuestionRequestParams.getIndexNotfollowTopics(), topicHandler);
		} catch (Exception e) {
			e.printStackTrace();
			RequestTask.task(RequestTask.getUrl("question/indexNotfollowTopics"), QuestionRequestParams.getIndexNotfollowTopics(), topicHandler);
		}
	}
	
	/** 问题详情请求*/
	public void requestQuestionDetail(BaseLoadRequestHandler handler, String questionId){
		// Each detail request only sends URL and params through the caller's handler and returns
		// at once; the matching parse method below turns a reply string into a bean.
		handler.sendRequest(RequestTask.getUrl("question/questionDetail"), QuestionRequestParams.getQuestionDetail(questionId));
	}

	/**
	 * 问题详情解析
	 * @param str
	 * @return
	 */
	public QQuestionDetailBean parseQuestionDetail(String str){
		try {
			// Any parse exception returns null, so callers must check for null; the three other
			// parse methods behave the same way.
			return JsonUtils.parseToObjectBean(str, QQuestionDetailBean.class);
		} catch (Exception e) {
			return null;
		}
	}
	
	/** 讨论详情请求*/
	public void requestDiscussDetail(BaseLoadRequestHandler handler, String discussId){
		handler.sendRequest(RequestTask.getUrl("question/talkDetail"), QuestionRequestParams.getDiscussDetail(discussId));
	}

	public QDiscussDetailBean parseDiscussDetail(String str){
		try {
			return JsonUtils.parseToObjectBean(str, QDiscussDetailBean.class);
		} catch (Exception e) {
			return null;
		}
	}
	
	/** 专家详情请求*/
	public void requestExpertDetail(BaseLoadRequestHandler handler, String expertId){
		handler.sendRequest(RequestTask.getUrl("question/expertDetail"), QuestionRequestParams.getExpertDetail(expertId));
	}

	public QExpertDetailBean parseExpertDetail(String str){
		try {
			return JsonUtils.parseToObjectBean(str, QExpertDetailBean.class);
		} catch (Exception e) {
			return null;
		}
	}
	
	
	/** 专题详情请求*/
	public void requestTopicDetail(BaseLoadRequestHandler handler, String topicId){
		handler.sendRequest(RequestTask.getUrl("question/topicDetail"), QuestionRequestParams.getTopicDetail(topicId));
	}

	public QTopicDetaiBean parseTopicDetail(String str){
		try {
			return JsonUtils.parseToObjectBean(str, QTopicDetaiBean.class);
		} catch (Exception e) {
			return null;
		}
	}


}
