/*
 * Drives one tab of the message list (all, read or unread). It sets up the list request, loads and
 * saves the tab's offline cache, fetches and parses message details, and deletes messages. The tab
 * tag given to the constructor picks the server filter, the first-load flag and the cache keys, so
 * one instance serves one tab. Callers set the UI pieces with setUIDao and then call requestData,
 * which creates the pull-to-refresh list that findLocalData later passes to the cache refresh.
 */
package com.pelvolix.mlds.business.message.controller;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.message.bean.MessageDetailBean;
import com.pelvolix.mlds.business.message.bean.MessageListBean;
import com.pelvolix.mlds.business.message.view.MessageBFragment;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.SimpleFragmentController;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.listcache.ListCacheUtils;
import com.pelvolix.mlds.component.listcache.LocalDateInterface;
import com.pelvolix.mlds.component.listcache.UpdateBeanInterface;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class MessageController implements SimpleActivity.SimpleControllerImpl,LocalDateInterface,UpdateBeanInterface {
	private String cateType = "message";
	
	private SimpleFragmentDao dao;
	
	private Fragment fragment;

	private String loadLocalCacheTag;
	
	private BasePullToRefreshListView baseListView;
	
	public MessageController(Fragment fragment,String loadLocalCacheTag){
		this.fragment = fragment;
		this.loadLocalCacheTag = loadLocalCacheTag;
		dao = new SimpleFragmentDao();
		dao.setJsonBean(MessageListBean.class);
		dao.setRequestUrl(RequestTask.getUrl("user/messageList"));
		//加载本地缓存标签（所有，已读，未读 ）
		if(loadLocalCacheTag.equals(ResourceUtils.getString(R.string.message_fragment_tag_unread))){
			dao.setParams(RequestParams.getMessageList(1, "1"));
		}else if(loadLocalCacheTag.equals(ResourceUtils.getString(R.string.message_fragment_tag_read))){
			dao.setParams(RequestParams.getMessageList(1, "2"));
		}else if(loadLocalCacheTag.equals(ResourceUtils.getString(R.string.message_fragment_tag_all))){
			dao.setParams(RequestParams.getMessageList(1, ""));
		}
	}
	
	public void setUIDao(List<Object> list,ListAdapter adapter,View view) {
		dao.setList(list);
		dao.setAdapter(adapter);
		dao.setBaseView(view);
	}

	public void requestData(SimpleFragmentDao dao) {
		// Mode.BOTH allows pulling from both the top and the bottom. This controller is also
		// handed over as the local-data callback.
		baseListView = new BasePullToRefreshListView(fragment.getActivity(),new SimpleFragmentController(dao, this),PullToRefreshBase.Mode.BOTH,this);
		// Only the unread tab passes true for the first load.
		baseListView.fristLoadRequest(loadLocalCacheTag.equals(ResourceUtils.getString(R.string.message_fragment_tag_unread)));
	}
	
	@Override
	public void findLocalData(){
		if(fragment instanceof MessageBFragment){
			// Cached rows are saved with empty cate_type and this tab's tag as indicate_status
			// (updateSaveData), so they are read back with the same keys.
			ListCacheUtils.refreshData(((MessageBFragment)fragment).getList(),ListCacheUtils.loadLocalCache(MessageListBean.class,"",loadLocalCacheTag), baseListView);
		}
	}
	/**
	 * An empty list skips both steps, so an existing cache stays as it is. Otherwise the tab's old
	 * rows are deleted before the current list is saved, with this controller passed as the
	 * UpdateBeanInterface callback.
	 */
	public void saveCacheData(){
		if(fragment instanceof MessageBFragment && !ListUtils.isEmpty(((MessageBFragment)fragment).getList())){
			ListCacheUtils.delete(MessageListBean.class,"",loadLocalCacheTag);
			ListCacheUtils.saveCache(((MessageBFragment)fragment).getList(),this);
		}
	}
	
	public void requestMessageDetail(BaseLoadRequestHandler baseHandler,String messageId){
		baseHandler.sendRequest(RequestTask.getUrl("user/messageDetail"), 
				RequestParams.getMsgDetailRequest(messageId));
	}
	
	public MessageDetailBean parseDetailBean(String json){
		try {
			return JsonUtils.parseToObjectBean(json, MessageDetailBean.class);
		} catch (Exception e) {
			// Any parse failure yields null, so callers must check for it.
			return null;
		}
	}
	
	/**
	 * Stamps the cache keys onto each bean and saves at most maxCacheSum of them in a single
	 * saveAll. Beans already stored get their LitePal id reset, so they are inserted as new rows
	 * instead of updating the old ones. Example with maxCacheSum 2 and three beans: the first two
	 * are added while sum goes 1, 2, 3. The third bean sees 3 > 2 and ends the loop. A maxCacheSum
	 * of 0 saves nothing.
	 */
	@Override
	public void updateSaveData(List<?> list, int maxCacheSum){
		List<Object> saveList = new ArrayList<Object>();//处理后待存储列表
		MessageListBean bean;
		int sum = 1;
		for (Object object : list) {
			bean = (MessageListBean)object;
			// Every cached row is stamped with the current user id and org, its cate_type is
			// cleared and its indicate_status is set to this tab's tag.
			bean.setCate_type("");
			bean.setIndicate_status(loadLocalCacheTag);
			bean.setSave_cache_user_id(ZXYApplication.getUserId_2());
			bean.setSave_cache_org(ZXYApplication.getLogin_Org());
			if(bean.isSaved())
				bean.resetBaseObjId();
			
			if(sum > maxCacheSum)
				break;
			sum++;
			saveList.add(bean);
		}
		DataSupport.saveAll(saveList);
	}
	
	public SimpleFragmentDao getDao() {
		return dao;
	}

	public BasePullToRefreshListView getBaseListView() {
		return baseListView;
	}

	@Override
	public boolean isNeedSave() {
		return false;
	}

	@Override
	public void save(List<Object> list) {}

	//************************************************************************************请求删除消息
	@SuppressLint("HandlerLeak")
	public void sendDeleteRequest(final MessageListBean messageListBean){
		// Shows a toast and stops when the network is down. The no-argument Handler binds to the
		// calling thread's Looper, so this must run on a thread that has one, such as the main
		// thread. Its callbacks cast the fragment's activity to SimpleActivity and, for code 3,
		// the fragment to MessageBFragment.
		if(!PhoneUtils.isNetworkOk(fragment.getActivity())){
			ToastUtils.show(fragment.getActivity(), ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		
		RequestTask.task(RequestTask.getUrl("user/deleteMsg"),
				RequestParams.getMsgDeleteRequest(messageListBean.getMy_id()), 
				new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				// Code 1 shows the loading dialog. Every other code dismisses it, and only code 3
				// also updates the adapter with this bean.
				switch (msg.what) {
				case 1:
					((SimpleActivity)fragment.getActivity()).loadDialog.loadDialogShow();
					break;
				case 3:
					((SimpleActivity)fragment.getActivity()).loadDialog.loadDialogDismiss();
					((MessageBFragment)fragment).getAdapter().notifyDataSetChanged(messageListBean, true);
					break;
				default:
					((SimpleActivity)fragment.getActivity()).loadDialog.loadDialogDismiss();
					break;
				}
			}
		});
	}

}
