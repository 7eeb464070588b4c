/*
 * Combines a pull-to-refresh scroll view, a header container and a ListView that is stretched to
 * its full content height, so the outer scroll view does all the scrolling. setListCallBack must
 * be called first: it stores the callback, sets its adapter, resets paging to page 1 and sends the
 * first request. Pulling down restarts at page 1, and pulling up asks for the next page unless the
 * last one was reached. Responses arrive on the handler, which clears the list on a fresh load,
 * appends the parsed items, advances the page number, resizes the list and ends the refresh
 * animation.
 */
package com.pelvolix.mlds.common.base.view.scrollview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.bean.PageMgrBean;
import com.pelvolix.mlds.common.base.model.dislayout.DisDetailActivity;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.base.view.prompt.PromptOnclickCallBack;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.LogUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

/**
 * <p>自定义ScrolView包含ListView</p>
 */
public class ListScrollView extends RelativeLayout implements
		PullToRefreshBase.OnRefreshListener2<ScrollView>, PromptOnclickCallBack {

	private PullToRefreshScrollView mPullRefreshScrollView;
	private ListView listView;
	protected Context context;
	private boolean isLastPage;                             //是否是最后一页
	/**
	 * When true, the next successful response replaces the list instead of appending to it.
	 */
	private boolean isStartRefresh;                         //是否是刷新动作
	protected PageMgrBean pageMgrBean;                      //分页信息
	private LinearLayout layHeadView;                       //头部容器，类似添加按钮
	protected ListCallBack callBack;
	protected TextView txthint;

	/**
	 * <p>Constructor.</p>
	 * 
	 * @param context
	 */
	public ListScrollView(Context context) {
		// Delegates to the two-argument constructor, which inflates the layout and finds the child
		// views.
		this(context, null);
		this.context = context;
	}

	/**
	 * <p>Constructor.</p>
	 * 
	 * @param context
	 * @param attrs
	 */
	public ListScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.common_list_scrollview,
				this, true);
		initView();
	}

	private void initView() {
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		layHeadView = (LinearLayout) findViewById(R.id.scroll_head_view);
		listView = (ListView) findViewById(R.id.scroll_list_view);
		txthint = (TextView) findViewById(R.id.tv_hint);
	}

	private void initEvent() {
		// 设置刷新监听器
		mPullRefreshScrollView.setOnRefreshListener(this);

		initProperty();

		startRequest();

		// Sizes the list for whatever the adapter holds now, and parse resizes it again after each
		// response.
		setListViewHeightBasedOnChildren();
	}
	
	/**
	 * <p>动态设置 ListView 高度问题</p>
	 */
	public void setListViewHeightBasedOnChildren() {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			// Each row is built fresh with no recycled view and measured once, so the cost grows
			// with the item count.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(
					MeasureSpec.makeMeasureSpec(listView.getWidth(),
							MeasureSpec.AT_MOST), 0);// 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// For example, three rows of 80px with a 2px divider give 240 + 4 + 100 = 344px, where the
		// extra 100 is fixed padding. With zero items the total is 100 minus one divider.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1))
				+ 100;
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}
	
	public void setListCallBack(ListCallBack call){
		this.callBack = call;
		// Must come before any pull or request, because every request and parse goes through
		// callBack.
		initEvent();
	}
	
	/**
	 * <p>重置ListView</p>
	 */
	public void reshListView(){
		setStartParams();
		// Overrides the BOTH mode that setStartParams just set, so pull-up stays off until another
		// setStartParams call restores BOTH.
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshScrollView.setRefreshing();
		listView.setSelection(0);
	}

	private void initProperty() {
		isLastPage = false;
		isStartRefresh = true;
		setPageDefaultParams();
		listView.setAdapter(callBack.getAdapter());
	}

	private void setPageDefaultParams() {
		pageMgrBean = new PageMgrBean();
		pageMgrBean.setPageNumber(1);
		// A total of 100 lets pull-up proceed until the first response replaces this bean with the
		// server's values.
		pageMgrBean.setTotalPage(100);
	}

	// 从下来刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		LogUtils.getLogger().i(pageMgrBean.toString());
		if (!PhoneUtils.isNetworkOk(context)) {
			txthint.setVisibility(View.VISIBLE);
			txthint.setText(ResourceUtils.getString(R.string.common_network_wrong));
			// An empty message has a what of 0, which falls to the handler's default case and only
			// ends the refresh animation.
			handler.obtainMessage().sendToTarget();
			return;
		}
		setStartParams();
		startRequest();
	}

	// 上拉加载
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		LogUtils.getLogger().i(pageMgrBean.toString());
		if (!PhoneUtils.isNetworkOk(context)) {
			txthint.setVisibility(View.VISIBLE);
			txthint.setText(ResourceUtils.getString(R.string.common_network_wrong));
			handler.obtainMessage().sendToTarget();
			return;
		}
		setEndParams();
		if (isLastPage) {
			handler.obtainMessage().sendToTarget();
			return;
		}
		startRequest();
	}

	/**
	 * <p>设置请求开始的参数</p>
	 */
	private void setStartParams() {
		pageMgrBean.setPageNumber(1);
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);

		isStartRefresh = true;
		isLastPage = false;
	}
	
	/**
	 * <p>设置请求结束的参数</p>
	 */
	private void setEndParams(){
		isStartRefresh = false;
		// After each response pageNumber already points to the next page, so subtracting one gives
		// the last page loaded. For example, with a total of 3, pageNumber is 4 after page 3
		// loads, 4 - 1 >= 3, and the next pull-up stops.
		if (pageMgrBean.getPageNumber() - 1 >= pageMgrBean.getTotalPage()) {
			isLastPage = true;
		}
	}

	public void startRequest() {
		if (!PhoneUtils.isNetworkOk(context)) {
			txthint.setVisibility(View.VISIBLE);
			txthint.setText(ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		// The current page number goes through BaseRequestParams.pageParams, the callback may add
		// its own parameters, and the reply is delivered to handler.
		RequestTask.task(callBack.requestTaskUrl(),
				callBack.requestTaskParams(BaseRequestParams.pageParams(pageMgrBean.getPageNumber())),
				handler);
	}
	
	/**
	 * <p> 重新加载刷新第一页</p>
	 * @param json  返回字符串
	 */
	private void parseJsonFormStart(String json){
		callBack.getList().clear();
		// The response replaces the whole paging bean, including the total page count that
		// setEndParams checks, and parseJsonFormEnd then advances the page number it contains.
		pageMgrBean = JsonUtils.parseToObjectBean(json,PageMgrBean.class);
		parseJsonFormEnd(json);
	}
	
	/**
	 * 加载尾部分顿信息
	 * @param json
	 */
	private void parseJsonFormEnd(String json){
		parse(json);
		// Moves to the next page to request, so after page 1 loads the number reads 2.
		pageMgrBean.setPageNumber(pageMgrBean.getPageNumber() + 1);
	}

	/**
	 * <p>用户自定义解析数据</p>
	 * @param json
	 */
	private void parse(String json){
		callBack.getList().addAll(
				JsonUtils.parseToObjectList(
						JsonUtils.getKeyResult(json, "list"), 
						callBack.parseClass()));
		
		callBack.getAdapter().notifyDataSetChanged();         //更新视图
		
		setListViewHeightBasedOnChildren();                   //更新视图
		
		// Only an empty list after the append shows the empty hint, and a later page with no items
		// leaves earlier rows in place.
		if (ListUtils.isEmpty(callBack.getList())) {
			txthint.setVisibility(View.VISIBLE);
			txthint.setText(ResourceUtils.getString(R.string.prompt_empty));
		}
		
		mPullRefreshScrollView.onRefreshComplete();         //结束刷新
		
		//更新详情页的回复总数
		if(context instanceof DisDetailActivity)
			((DisDetailActivity)context).refresReplayCount(callBack.getList().size());
	}
  
	protected Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			
			// Case 3 treats obj as the response JSON string, and case 7 treats it as a BaseJson
			// that may be null. Cases 4, 7 and 8 show the service hint and end the refresh, and
			// any other code just ends the refresh.
			switch (msg.what) {
			case 1:
				txthint.setVisibility(View.GONE);
				break;
			case 3:
				LogUtils.getLogger().i((String) msg.obj);
				if (isStartRefresh) {
					parseJsonFormStart((String) msg.obj);
				} else if(!isStartRefresh){
					parseJsonFormEnd((String) msg.obj);
				}
				break;
			case 4:
				txthint.setVisibility(View.VISIBLE);
				txthint.setText(ResourceUtils.getString(R.string.prompt_serivce));
				mPullRefreshScrollView.onRefreshComplete();
				ToastUtils.show(context,ResourceUtils.getString(R.string.request_failed));
				break;
			case 7:
				BaseJson json = (BaseJson)msg.obj;
				txthint.setVisibility(View.VISIBLE);
				txthint.setText(ResourceUtils.getString(R.string.prompt_serivce));
				mPullRefreshScrollView.onRefreshComplete();
				if(json != null){
					ToastUtils.show(context, json.getMsg());
				}else{
					ToastUtils.show(context,ResourceUtils.getString(R.string.request_failed));
				}
				break;
			case 8:
				txthint.setVisibility(View.VISIBLE);
				txthint.setText(ResourceUtils.getString(R.string.prompt_serivce));
				mPullRefreshScrollView.onRefreshComplete();
				ToastUtils.show(context,ResourceUtils.getString(R.string.request_failed));
				break;

			default:
				mPullRefreshScrollView.onRefreshComplete();
				break;
			}
			return true;
		}
	});

	@Override
	public void refresh(int promptType) {
	}

	
	/**
	 * <p>添加 ItemView 类似添加按钮</p>
	 * @param view
	 */
	public void addHeaderView(View view){
		// Index 0 places each new header above the ones added before it.
		layHeadView.addView(view, 0);
	}
	
	/**
	 * <p> 获取ScrollView 里面的ListView</p>
	 * @return
	 */
	public AdapterView<?> getListView(){
		return listView ;
	}
	
	public PageMgrBean getPageMgrBean(){
		return pageMgrBean ;
	}
	
	public void setPageMgrBean(PageMgrBean pageMgrBean){
		this.pageMgrBean = pageMgrBean ;
	}
	
	/**
	 * <p>设置当前页是否为最后一页 </p>
	 * @param isLastPage
	 */
	public void setLastPage(boolean isLastPage){
		// When true, the next pull-up ends the refresh without sending a request. setStartParams
		// clears it again.
		this.isLastPage = isLastPage ; 
	}

}
