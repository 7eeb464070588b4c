/*
 * Backs the personal-space screens by building the requests for my topics, my live sessions, user
 * info, profile edits and SMS codes, and by caching fetched data in LitePal. The constructor picks
 * the list setup from the cache tag, and requestListData then builds a pull-to-refresh list that
 * calls back into this controller through LocalDateInterface and UpdateBeanInterface. save keeps
 * the latest page in saveList, and saveCacheData later clears the matching cached rows and passes
 * saveList and this controller to ListCacheUtils.saveCache. Whether the topic or the live branch
 * of the cache methods runs depends on the runtime type of mContext, either TopicMyActivity or
 * LiveMyActivity.
 */
package com.pelvolix.mlds.business.person.controller;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.live.view.LiveMyActivity;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.person.bean.PersonBean;
import com.pelvolix.mlds.business.topic.bean.TopicBean;
import com.pelvolix.mlds.business.topic.view.TopicMyActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.controller.SimpleFragmentController;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PreferencesUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.http.CommunityRequestParams;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;
import com.pelvolix.mlds.component.listcache.ListCacheUtils;
import com.pelvolix.mlds.component.listcache.LocalDateInterface;
import com.pelvolix.mlds.component.listcache.UpdateBeanInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 
 * 个人空间管理的controller 里面实现方法是给Acitivty使用
 *
 */
public class PersonController implements LocalDateInterface, UpdateBeanInterface {
	/**
	 * Written onto each cached bean as indicate_status and used in cache loads and deletes, so
	 * only rows from the same tag are matched.
	 */
	private String loadLocalCacheTag;
	/**
	 * Stamped on cached beans as cate_type and used as the category in every cache load and delete
	 * here.
	 */
	private String cateType = "person";
	private Context mContext;
	private SimpleFragmentDao dao;
	private BasePullToRefreshListView baseListView;
	/**
	 * Starts true and is not reassigned in this class.
	 */
	private boolean isNeedSave = true;
	/**
	 * Holds a copy of the list last passed to save, which saveCacheData writes out.
	 */
	private List<Object> saveList = new ArrayList<Object>();

	/**
	 * Leaves dao and mContext null, so getDao returns null and the cache methods skip both of
	 * their branches.
	 */
	public PersonController() {

	}

	/**
	 * cacheTag must be non-null because equals is called on it; if it matches neither string
	 * resource, dao gets no URL and requestListData on it does nothing.
	 */
	public PersonController(String cacheTag, Context mContext) {
		this.mContext = mContext;
		this.loadLocalCacheTag = cacheTag;

		dao = new SimpleFragmentDao();
		if (cacheTag.equals(ResourceUtils.getString(R.string.new_my_info_my_topic))) {
			setMyTopicDao();
		} else if (cacheTag.equals(ResourceUtils.getString(R.string.new_my_info_my_live))) {
			setMyLiveDao();
		}

	}

	public SimpleFragmentDao getDao() {
		return dao;
	}

	/**
	 * Sets up dao to parse LiveBean items from the live list endpoint, starting at page 1.
	 */
	public void setMyLiveDao() {
		dao.setJsonBean(LiveBean.class);
		dao.setRequestUrl(RequestTask.getUrl("gensee/getGenseeList"));
		dao.setParams(RequestParams.getMyLive(1));
	}

	/**
	 * Same as setMyLiveDao but for TopicBean items from the newest subject list, starting at page
	 * 1.
	 */
	public void setMyTopicDao() {
		dao.setJsonBean(TopicBean.class);
		dao.setRequestUrl(RequestTask.getUrl("subject/newestList"));
		dao.setParams(RequestParams.getMyTopic(1));
	}

	/**
	 * With a non-empty URL it builds a list view in Mode.BOTH, so both pull down and pull up can
	 * load, with this controller as its cache callback, and starts the first load; the view is
	 * kept for findLocalData.
	 */
	public void requestListData(SimpleFragmentDao dao) {
		if (!StringUtils.isEmpty(dao.getRequestUrl())) {
			baseListView = new BasePullToRefreshListView(this.mContext, new SimpleFragmentController(dao, this),
					PullToRefreshBase.Mode.BOTH, this);
			baseListView.fristLoadRequest();

		}
	}

	public void requestLiveDetail(BaseLoadRequestHandler handler, String liveId) {
		// The live detail params get an extra uuseeFactory value of 1 before the request is sent.
		Map<String, Object> params = TrianRequestParams.liveDetail(liveId);
		params.put("uuseeFactory", 1);
		handler.sendRequest(RequestTask.getUrl("gensee/getGenseeDetail"), params);
	}

	/**
	 * Gives dao the screen's backing list, adapter and root view so loaded data can be shown.
	 */
	public void setUIDao(List<Object> list, ListAdapter adapter, View baseView) {
		dao.setList(list);
		dao.setAdapter(adapter);
		dao.setBaseView(baseView);
	}

	public void RequestUserInfo(String user_id, BaseLoadRequestHandler handler) {
		String url = RequestTask.getUrl("user/personalInfoDetail");
		handler.sendRequest(url, CommunityRequestParams.userInfo(user_id));
	}

	/**
	 * The brief, phone and email edits all post to the same modify endpoint and differ only in
	 * their param builder; results arrive on the given Handler.
	 */
	public void requestSaveEditBrief(String personal_brief, Handler handler) {
		String url = RequestTask.getUrl("user/modifyPersonalInfo");
		Map<String, Object> params = RequestParams.get_MODIFY_PERSONALINFO(personal_brief);
		RequestTask.task(url, params, handler);
	}

	public void requestSaveEditPhone(String phone, Handler handler, String validCode) {
		String url = RequestTask.getUrl("user/modifyPersonalInfo");
		Map<String, Object> params = RequestParams.updatePhone(phone, validCode);
		RequestTask.task(url, params, handler);
	}

	public void requestSaveEditEmail(String email, Handler handler) {
		String url = RequestTask.getUrl("user/modifyPersonalInfo");
		Map<String, Object> params = RequestParams.updateEmail(email);
		RequestTask.task(url, params, handler);
	}

	public void getVersioncode(String type, String phone, Handler handler, String companyName) {
		String url = RequestTask.getUrl("user/getSIMVcode");
		Map<String, Object> params = RequestParams.getUpdatePhonCode(type, phone, companyName);
		RequestTask.task(url, params, handler);
	}

	/**
	 * Sets description on every UserBean row and then on the in-memory user; if the database
	 * update throws, the in-memory value is left unchanged and the error is only printed.
	 */
	public void updatePersonBrief(String personBrief) {
		try {
			ContentValues value = new ContentValues();
			value.put("description", personBrief);
			DataSupport.updateAll(UserBean.class, value);
			ZXYApplication.getUserBean().setDescription(personBrief);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Email and phone are only written to preferences, not to UserBean rows.
	 */
	public void updatePersonEmail(String email) {
		PreferencesUtils.putString("email", email);
	}

	public void updatePersonhone(String phon) {
		PreferencesUtils.putString("phone", phon);
	}

	/**
	 * Deletes all cached PersonBean rows before saving the new one, so at most one stays; a null
	 * parse keeps the old cache, and any exception returns null.
	 */
	public PersonBean parsePersonBean(String resultJson) {
		try {
			PersonBean person = JsonUtils.parseToObjectBean(resultJson, PersonBean.class);
			if (person != null) {
				DataSupport.deleteAll(PersonBean.class);
				person.save();
			}
			return person;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns the first cached PersonBean, or null when there is none or the query throws.
	 */
	public PersonBean getCarchPersonBean() {
		PersonBean peson = null;
		try {
			peson = DataSupport.findFirst(PersonBean.class);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return peson;
	}

	/**
	 * Returns "" when the text is not valid JSON or has no "result" key, because getString throws
	 * and the catch keeps the default.
	 */
	public String parseResult(String resultJson) {
		String resultStr = "";
		try {
			JSONObject obj = new JSONObject(resultJson);
			resultStr = obj.getString("result");
		} catch (Exception e) {

		}
		return resultStr;
	}

	@Override
	public void findLocalData() {
		if (mContext != null && mContext instanceof TopicMyActivity) {
			ListCacheUtils.refreshData(((TopicMyActivity) mContext).getList(),
					ListCacheUtils.loadLocalCache(TopicBean.class, cateType, loadLocalCacheTag), baseListView);
		} else if (mContext != null && mContext instanceof LiveMyActivity) {
			ListCacheUtils.refreshData(((LiveMyActivity) mContext).getList(),
					ListCacheUtils.loadLocalCache(LiveBean.class, cateType, loadLocalCacheTag), baseListView);
		}
	}

	@Override
	public boolean isNeedSave() {
		return isNeedSave;
	}

	@Override
	public void save(List<Object> list) {
		saveList.clear();
		saveList.addAll(list);
	}

	@Override
	public void updateSaveData(List<?> list, int pageSize) {
		int i = 1;
		if (mContext != null && mContext instanceof TopicMyActivity) {
			List<TopicBean> topicList = (List<TopicBean>) list;
			List<TopicBean> saveList = new ArrayList<TopicBean>();
			for (TopicBean topic : topicList) {
				topic.setCate_type(cateType);
				topic.setIndicate_status(loadLocalCacheTag);
				topic.setSave_cache_user_id(ZXYApplication.getUserId_2());
				topic.setSave_cache_org(ZXYApplication.getLogin_Org());
				if (topic.isSaved()) {// 重新生成vid
					topic.resetBaseObjId();
				}
				if (i > pageSize)
					break;
				i++;
				saveList.add(topic);
			}
			DataSupport.saveAll(saveList);
		} else if (mContext != null && mContext instanceof LiveMyActivity) {
			List<LiveBean> liveList = (List<LiveBean>) list;
			List<LiveBean> saveList = new ArrayList<LiveBean>();
			for (LiveBean live : liveList) {
				live.setCate_type(cateType);
				live.setIndicate_status(loadLocalCacheTag);
				live.setSave_cache_user_id(ZXYApplication.getUserId_2());
				live.setSave_cache_org(ZXYApplication.getLogin_Org());
				if (live.isSaved()) {// 重新生成vid
					live.resetBaseObjId();
				}
				if (i > pageSize)
					break;
				i++;
				saveList.add(live);
			}
			DataSupport.saveAll(saveList);
		}
	}

	/**
	 * Existing rows for this category and tag are deleted before saving, so they are replaced, not
	 * added to. The topic branch does nothing when saveList is empty, which keeps the old cache;
	 * the live branch deletes and saves whatever saveList holds.
	 */
	public void saveCacheData() {
		if (mContext != null && mContext instanceof TopicMyActivity) {
			if (!ListUtils.isEmpty(saveList)) {
				ListCacheUtils.delete(TopicBean.class, cateType, loadLocalCacheTag);// 数据库先删掉
				ListCacheUtils.saveCache(saveList, this);
			}
		} else if (mContext != null && mContext instanceof LiveMyActivity) {
			ListCacheUtils.delete(LiveBean.class, cateType, loadLocalCacheTag);// 数据库先删掉
			ListCacheUtils.saveCache(saveList, this);
		}
	}

	public BasePullToRefreshListView getBaseListView() {
		return baseListView;
	}

}
