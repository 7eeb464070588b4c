/*
 * Drives one section of the combined search page: a title bar, a short result list and a "more"
 * link for a single content type. The constructor needs a SearchActivity context and runs init and
 * then display. The subclass supplies the view ids, the type code ("1" to "5"), the placeholder
 * drawable and the detail request through abstract methods. A row click sends a detail request
 * whose callback data depends on the type. The "more" link opens the matching full-list activity
 * with the current category and search text.
 */
package com.pelvolix.mlds.business.search.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.search.adapter.SearchResultAdapter;
import com.pelvolix.mlds.business.search.bean.SearchListBean;
import com.pelvolix.mlds.business.search.bean.SearchTypeBean;
import com.pelvolix.mlds.business.search.view.MoreAskActivity;
import com.pelvolix.mlds.business.search.view.MoreCommunityActivity;
import com.pelvolix.mlds.business.search.view.MoreCourseActivity;
import com.pelvolix.mlds.business.search.view.MoreDocActivity;
import com.pelvolix.mlds.business.search.view.MoreTrainActivity;
import com.pelvolix.mlds.business.search.view.SearchActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.myview.scrollview.ScrollNestingListUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.HashMap;
import java.util.Map;

/** 
 * @ClassName: BaseListController 
 * @Description: 基础工作控制器(课程/培训/考试&问题/文档/圈子)
 */
public abstract class BaseListController implements AdapterView.OnItemClickListener, LoadRequesHandlerCallBack {

	/**标题布局*/
	protected RelativeLayout titleLayout;
	/**lv*/
	protected ListView lv;
	/**更多*/
	protected TextView more;
	/**适配器*/
	protected SearchResultAdapter adapter;
	/**实体*/
	protected SearchListBean bean;
	/**context*/
	protected Context context;
	/**请求处理器*/
	protected BaseLoadRequestHandler requestHandler;
	/**加载对话框*/
	protected BaseLoadDialog loadDialog;
	
	
	protected View baseView;
	
	
	/**
	 * init and display run inside this constructor, before the subclass's own field initialisers,
	 * so the abstract setters must not rely on subclass fields.
	 */
	public BaseListController(Context context,View baseView,SearchListBean bean) {
		this.context = context;
		this.bean = bean;
		this.baseView = baseView;
		// The context is cast to SearchActivity here and in the click handler and in show, so any
		// other Activity throws ClassCastException.
		this.loadDialog = ((SearchActivity)context).loadDialog;
		init();
		display();
	}
	
	/**
	 * @Title: init   
	 * @Description: 初始化操作
	 */
	public void init(){
		// This controller is the request callback, so detail responses come back to it through
		// LoadRequesHandlerCallBack.
		requestHandler = new BaseLoadRequestHandler((Activity)context, this);
		
		titleLayout = (RelativeLayout)baseView.findViewById(setTitleLayoutResId());
		
		lv = (ListView)baseView.findViewById(setLvResId());
		
		more = (TextView)baseView.findViewById(setMoreResId());
		
		lv.setOnItemClickListener(this);
		
		more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no network, only a toast is shown and no activity starts.
				if(!PhoneUtils.isNetworkOk(context)){
					ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
					return;
				}
				Intent intent = new Intent(context, getIntentClassName(setSearchType()));
				// The type code is sent both as "type" and as "searchType", and BaseMoreActivity
				// reads both keys.
				intent.putExtra("type", setSearchType());
				intent.putExtra("category", ((SearchActivity)context).categoryTv.getText());
				intent.putExtra("content", ((SearchActivity)context).searchKey.getText().toString().trim());
				intent.putExtra("searchType", setSearchType());
				context.startActivity(intent);
			}
		});
	}
	
	/**
	 * Maps the type code to its full-list activity. An unknown code returns null, and a null code
	 * throws at the first equals call.
	 */
	public Class getIntentClassName(String searchType) {
		if (searchType.equals("1")) {// 课程
			return MoreCourseActivity.class;
		} else if (searchType.equals("2")) {// 培训
			return MoreTrainActivity.class;
		}else if (searchType.equals("3")) {// 文档
			return MoreDocActivity.class;
		}else if (searchType.equals("4")) {// 问题
			return MoreAskActivity.class;
		}else if (searchType.equals("5")) {// 圈子
			return MoreCommunityActivity.class;
		}
		return null;
	}
	
	/**
	 * @Title: display   
	 * @Description: 显示数据
	 */
	public void display(){
		// A null bean or an empty list hides the whole section through dimiss, so no adapter is
		// created for it.
		if(null != bean && !ListUtils.isEmpty(bean.getList())){
			adapter = new SearchResultAdapter(context, bean.getList(), setAdapterDufultDrawable());
			adapter.setSearchType(setSearchType());
			lv.setAdapter(adapter);
			if (!ListUtils.isEmpty(bean.getList())) {
				// The list height is set from its rows, so that the list can show all of them
				// inside the scrolling page.
				ScrollNestingListUtils.displayListViewHeight(lv);
			}
			show();
			
		}else{
			dimiss();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position is used as the list index directly, with no header offset. Training
		// (type "2") passes the clicked result itself under "train_class".
		if (setSearchType().equals("2")) {// 培训
			Map<String, Object> callback = new HashMap<String, Object>();
			callback.put("train_class", bean.getList().get(position));
			requestHandler.sendRequest(RequestTask.getUrl(setRequetDetailUrl()),setRequetDetailParam(position),
					callback);
		}
		else if (setSearchType().equals("5")) {// 圈子
			// A circle (type "5") is rebuilt as a CommunityBean whose description is the result's
			// content, and it is passed as the callback object.
			CommunityBean communityBean = new CommunityBean();
			communityBean.setMy_id(bean.getList().get(position).getMy_id());
			communityBean.setName(bean.getList().get(position).getName());
			communityBean.setDescription(bean.getList().get(position).getContent());
			requestHandler.sendRequest(RequestTask.getUrl(setRequetDetailUrl()),setRequetDetailParam(position),
					MapParamsUtils.callbackObj(communityBean));
		}else {// 课程& 文档& 问题
			// Course, document and question clicks send the request with no callback data.
			requestHandler.sendRequest(RequestTask.getUrl(setRequetDetailUrl()),setRequetDetailParam(position));
		}
	}

	/**
	 * Also asks the SearchActivity to show the overall results layout before making this section
	 * visible.
	 */
	public void show(){
		((SearchActivity)context).dispalyAllQueryResultLayout();
		titleLayout.setVisibility(View.VISIBLE);
		lv.setVisibility(View.VISIBLE);
		// More than five results in total shows the link: a totalRow of 5 hides it, and 6 shows
		// it.
		more.setVisibility(bean.getTotalRow()<=5?View.GONE:View.VISIBLE);
	}

	public void dimiss(){
		titleLayout.setVisibility(View.GONE);
		lv.setVisibility(View.GONE);
		more.setVisibility(View.GONE);
	}
	
	/**
	 * Relative path of the detail request, which RequestTask.getUrl resolves.
	 */
	protected abstract String setRequetDetailUrl();

	/**
	 * Receives the raw clicked row position.
	 */
	protected abstract Map<String, Object> setRequetDetailParam(int position);

	protected abstract int setMoreResId();

	protected abstract int setLvResId();

	protected abstract int setTitleLayoutResId();
	
	protected abstract int setAdapterDufultDrawable();
	
	/**
	 * Type code "1" to "5". It is used for the adapter, the row-click branch and the "more"
	 * intent.
	 */
	protected abstract String setSearchType();
}
