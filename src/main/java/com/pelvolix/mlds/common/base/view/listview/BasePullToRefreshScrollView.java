/*
 * Runs a paged list inside a pull-to-refresh scroll view: it finds the scroll view in the activity
 * and the list view in the callback's base view, and attaches the callback's adapter with a prompt
 * view as the list's empty view. Pull gestures go through refreshListener2, which sets the page
 * state and calls startRequest; that hands the URL, page parameters and the handler to
 * RequestTask. Replies arrive on the handler, which parses them, shows error prompts, finishes a
 * local-cache load or restarts from page one. isStartRefresh, isLastPage, hasCarchData and
 * pageMgrBean are shared by all these paths, and the list and adapter always belong to the
 * callback.
 */
package com.pelvolix.mlds.common.base.view.listview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.bean.PageMgrBean;
import com.pelvolix.mlds.common.base.view.prompt.BasePromptView;
import com.pelvolix.mlds.common.base.view.prompt.PromptOnclickCallBack;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.LogUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.listcache.LocalDateInterface;

/**
 * BasePullToRefreshScrollView 是PullToRefreshScrollView 的基类，提供了通用的下拉刷新的功能
 */
public class BasePullToRefreshScrollView implements PromptOnclickCallBack{

	private PullToRefreshScrollView mPullRefreshScrollView;
	private ListView mListView;
	protected Context context;
	protected ListCallBack callBack;
	protected PageMgrBean pageMgrBean;
	// 是否已到最后一页
	private boolean isLastPage;
	// 自定义的progress
	private BasePromptView promptView;
	// 是否为第一页
	private boolean isStartRefresh;
	//空数据的自定义布局的颜色值
	private int customLayoutColor=0;
	//空数据的自定义布局
	private String customLayoutTag="";
	//记录是否加载了缓存数据
	private boolean hasCarchData=false;
	private PullToRefreshBase.Mode mode;
	private boolean refreshCarchData;
	
	private View emptyLayoutView;//空数据时显示的视图
	private LocalDateInterface localDateInterface;//本地数据缓存接口
	/**
	 * Handler(Callback) binds to the looper of the thread that builds this object. Messages come
	 * from RequestTask, from the cache thread (9), from refreshCarchData (16) and from the refresh
	 * listener (empty messages, what 0).
	 */
	protected Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				//已经加载了缓存数据，就不显示加载进度条了
				if(!hasCarchData){
					promptView.displayLoad();
				}
				break;
			case 9:
				//本地缓存数据加载完毕
				hasCarchData=!ListUtils.isEmpty(callBack.getList());
				if(hasCarchData){
					callBack.getAdapter().notifyDataSetChanged();
					promptView.displayLayout(View.GONE);
					if(refreshCarchData){
						refreshCarchData();
					}
				}else{
					if(PhoneUtils.isNetworkOk(context)){
						startRequest();
					}else{
						promptView.displayNetworkError();
					}
				}
				break;
			case 3:
				// Any reply clears the cache flag, so later errors show prompts again.
				if(hasCarchData){
					hasCarchData=false;
				}
				doSuccess(msg);
				break;
			case 16:
				//从第一页重新刷新
				setStartParams();
				mPullRefreshScrollView.setRefreshing(false);
				mListView.setSelection(0);
				break;
			case 4:
			case 7:
			case 8:
				// With cached rows shown, an error only stops the refresh indicator and keeps
				// those rows; otherwise the server error prompt replaces the list.
				if(hasCarchData){
					hasCarchData=false;
					mPullRefreshScrollView.onRefreshComplete();
				}else{
					doServiceError();
				}
				break;
			default:
				// Empty messages land here, so a pull that makes no request still stops its
				// spinning indicator.
				mPullRefreshScrollView.onRefreshComplete();
				break;
			}
			return true;
		}
	});
	public BasePullToRefreshScrollView(Context context, ListCallBack callBack) {
		// BOTH allows pull-down refresh and pull-up loading.
		create(context, callBack, PullToRefreshBase.Mode.BOTH);
	}

	public BasePullToRefreshScrollView(Context context, ListCallBack callBack,
			PullToRefreshBase.Mode mode) {
		create(context, callBack, mode);
	}
	/**
	 * @param context
	 * @param callBack
	 * @param mode  刷新的模式
	 * @param customLayoutColor 列表空数据时的自定义提示背景色值
	 * @param customLayoutTag 列表空数据时的自定义提示
	 */
	public BasePullToRefreshScrollView(Context context, ListCallBack callBack,
			PullToRefreshBase.Mode mode, int customLayoutColor,
			String customLayoutTag) {
		// These fields are set before create so that initProperty can read the color.
		this.customLayoutColor = customLayoutColor;
		this.customLayoutTag = customLayoutTag;
		create(context, callBack, mode);
	}
	
	public BasePullToRefreshScrollView(Context context, ListCallBack callBack,
			PullToRefreshBase.Mode mode,View emptyLayoutView) {
		this.emptyLayoutView=emptyLayoutView;
		create(context, callBack, mode);
	}
	
	public BasePullToRefreshScrollView(Context context, ListCallBack callBack,
			PullToRefreshBase.Mode mode,View emptyLayoutView,OtherRefreshInface otherRefreshInface) {
		this.emptyLayoutView=emptyLayoutView;
		this.otherRefreshInface=otherRefreshInface;
		create(context, callBack, mode);
	}
	
	public BasePullToRefreshScrollView(Context context, ListCallBack callBack,
			PullToRefreshBase.Mode mode,RefrshAfterControll afterControll) {
		this.afterControll=afterControll;

		create(context, callBack, mode);
	}
	
	public BasePullToRefreshScrollView(Context context, ListCallBack callBack,
			PullToRefreshBase.Mode mode,RefrshAfterControll afterControll,OtherRefreshInface otherRefreshInface) {
		this.afterControll=afterControll;
		this.otherRefreshInface=otherRefreshInface;
		create(context, callBack, mode);
	}
	
	public BasePullToRefreshScrollView(Context context, ListCallBack callBack,
			PullToRefreshBase.Mode mode,LocalDateInterface localDateInterface) {
		this.localDateInterface=localDateInterface;
		create(context, callBack, mode);
	}
	
	/**
	 * 
	 * @param context
	 * @param callBack
	 * @param mode
	 * @param defaultParse 是否使用默认parseJson方法
	 */
	public BasePullToRefreshScrollView(Context context, ListCallBack callBack,
			PullToRefreshBase.Mode mode,boolean defaultParse) {
		this.defaultParse=defaultParse;
		create(context, callBack, mode);
	}
	
	private void create(Context context, ListCallBack callBack,
			PullToRefreshBase.Mode mode) {
		
		// callBack and context must be set before init, which looks up views through them, and
		// init must run before initProperty uses mListView.
		this.callBack = callBack;
		this.context = context;
		this.mode = mode;
		init();
		initProperty(mode);
	}
	/**
	 * Field initializers run before any constructor body, so this default holds unless the boolean
	 * constructor overwrites it.
	 */
	private boolean defaultParse=true;//是否使用默认parseJson方法
	private RefrshAfterControll afterControll;//列表刷新完毕后的回调
	/**
	 * 列表刷新完毕，对列表总数据集合进行处理接口
	 */
	public static interface RefrshAfterControll{
		void refrshAfterContrl();
	}
	public void setAdapter(ListAdapter adapter){
		// A null adapter or a missing list view leaves the current adapter in place.
		if(mListView!=null&&adapter!=null){
			mListView.setAdapter(adapter);
		}
	}
	/**
	 * 初始化变量
	 */
	private void init() {
		// context must be an Activity, or this cast throws ClassCastException.
		mPullRefreshScrollView = (PullToRefreshScrollView) ((Activity) context)
				.findViewById(R.id.pullRefreshScrollView);

		mListView = (ListView) callBack.getBaseView().findViewById(
				R.id.pullRefreshScrollListView);
	}

	/**
	 * 初始化各类控件
	 */
	private void initProperty(PullToRefreshBase.Mode mode) {
		this.isLastPage = false;
		mPullRefreshScrollView.setMode(mode);
		isStartRefresh = true;
		setPageDefaultParams();
		
		// The list shows the callback's own adapter and list, which parse later fills.
		mListView.setAdapter(callBack.getAdapter());
		
		// 初始化进度条
		promptView = new BasePromptView(context, this);
		// Zero means no custom color, so the prompt keeps its own background.
		if(customLayoutColor!=0){
			promptView.getLayoutPrompt().setBackgroundColor(customLayoutColor);
		}
		// The prompt view shows whenever the adapter has no rows.
		mListView.setEmptyView(promptView.getPromptView());
	}

	/**
	 * 设置各个参数的默认值
	 */
	private void setPageDefaultParams() {
		pageMgrBean = new PageMgrBean();
		pageMgrBean.setPageNumber(1);
		// Until a first-page reply replaces pageMgrBean, setEndParams checks against these 100
		// pages.
		pageMgrBean.setTotalPage(100);
	}

	/**
	 * 获取下拉刷新的 OnRefreshListener2
	 * 
	 * @return OnRefreshListener2 各种回调事件
	 */
	public PullToRefreshBase.OnRefreshListener2 getRefreshListener2() {
		return refreshListener2;
	}

	/**
	 * Callers must register this listener, which they get from getRefreshListener2, on the scroll
	 * view themselves.
	 */
	private PullToRefreshBase.OnRefreshListener2 refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ScrollView> pulltoRefreshBase) {
			LogUtils.getLogger().i(pageMgrBean.toString());
			if (PhoneUtils.isNetworkOk(context)) {
				setStartParams();
				otherLoadRequest();
			} else {
				promptView.displayNetworkError();
				// An empty message goes to the handler's default branch, which ends the pull
				// animation.
				handler.obtainMessage().sendToTarget();
			}
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ScrollView> refreshView) {
			LogUtils.getLogger().i(pageMgrBean.toString());
			// 网络异常
			if (PhoneUtils.isNetworkOk(context)) {
				setEndParams();
				// A pull-up past the last page sends no request and only ends the animation.
				if (isLastPage) {
					handler.obtainMessage().sendToTarget();
				} else {
					otherLoadRequest();
				}
			} else {
				promptView.displayNetworkError();
				handler.obtainMessage().sendToTarget();
			}
		}

	};
	
	public boolean isNetworkOk(){
		if (!PhoneUtils.isNetworkOk(context)){
			promptView.displayNetworkError();
			return false;
		}
		return true;
	}
	/**
	 * Online it requests the current page; offline it shows the network error and loads the cache
	 * on the calling thread.
	 */
	public void fristLoadRequest() {
		if(isNetworkOk()){
			startRequest();
		}else{
			callBack.loadLocalCache();
		}
	}
	/**
	 * The cache loads on a background thread, then message 9 continues on the handler's thread.
	 * refreshCarchData decides whether a network reload from page one follows.
	 */
	public void fristLoadRequest(boolean refreshCarchData) {
		this.refreshCarchData=refreshCarchData;
		promptView.displayLoad();
		new Thread(new Runnable() {
			@Override
			public void run() {
				callBack.loadLocalCache();
				handler.sendEmptyMessage(9);
			}
		}).start();
	}

	/**
	 * 其他网络请求的回调接口
	 *
	 */
	public static interface OtherRefreshInface{
		public void otherRefresh();
	}
	
	public OtherRefreshInface otherRefreshInface;
	/**
	 * 刷新网络加载
	 */
	public void otherLoadRequest() {
		if(isNetworkOk()){
			startRequest();
		}
	}
	/**
	 *请求数据
	 */
	public void startRequest() {
		// The page number comes from pageMgrBean, and the reply goes back to this object's
		// handler. otherRefresh runs after each request is dispatched.
		RequestTask.task(callBack.requestTaskUrl(),callBack.requestTaskParams(BaseRequestParams.pageParams(pageMgrBean.getPageNumber())), handler);
		if (otherRefreshInface!=null) {
			otherRefreshInface.otherRefresh();
		}

	}
	
	/**
	 * 刷新数据
	 */
	public void refreshCarchData() {
		// Online, message 16 restarts from page one. Offline, the state is set so the next pull-up
		// asks for page 2 in append mode, with the cached rows standing as page 1.
		if (PhoneUtils.isNetworkOk(context)) {
			handler.sendEmptyMessage(16);
		}else{
			pageMgrBean.setPageNumber(2);
			pageMgrBean.setTotalPage(100);
			isStartRefresh = false;
			isLastPage = false;
		}
	}

	/**
	 * 服务器错误
	 */
	private void doServiceError() {
		promptView.displayServiceError();
		mPullRefreshScrollView.onRefreshComplete();
	}

	private void doSuccess(Message msg) {
		LogUtils.getLogger().i((String)msg.obj);

		// All four combinations of isStartRefresh and defaultParse are covered. Custom parsers get
		// the raw string and must fill the list and end the refresh themselves.
		if (isStartRefresh&&defaultParse) {
			parseJsonFormStart((String)msg.obj);
		}else if(isStartRefresh&&!defaultParse){
			callBack.startParseJson((String) msg.obj);
		} else if(!isStartRefresh&&defaultParse){
			parseJsonFormEnd((String)msg.obj);
		}else if (!isStartRefresh&&!defaultParse){
			callBack.endParseJson((String) msg.obj);
		}

	}

	/**
	 * 下拉刷新请求
	 * 
	 * @param json
	 */
	private void parseJsonFormStart(String json) {
		// The list is cleared so a first-page reply replaces the rows rather than adding to them.
		callBack.getList().clear();
		// pageMgrBean becomes the parsed reply, so page totals come from the server. Its page
		// number is then raised by parseJsonFormEnd; for example, a reply holding 1 leaves 2.
		pageMgrBean = JsonUtils.parseToObjectBean(json, PageMgrBean.class);
		// On the course detail screen, the title shows the comment count taken from the reply's
		// total rows.
		if (context instanceof CourseDetailActivity) {
			//设置评论个数
			((CourseDetailActivity)context).getNewDisView().getTv_title().setText("评论("+getTotalRow()+")");
		}
		parseJsonFormEnd(json);
	}
	
	public int getTotalRow() {
		return pageMgrBean.getTotalRow();
	}

	/**
	 * 上拉加载请求
	 * 
	 * @param json
	 */
	private void parseJsonFormEnd(String json) {
		parse(json);
		// Raising the number after each load keeps pageNumber on the next page to request.
		pageMgrBean.setPageNumber(pageMgrBean.getPageNumber() + 1);
	}

	private void parse(String json) {
		// The "list" array in the reply is parsed into callBack.parseClass elements and added to
		// the callback's list.
		callBack.getList().addAll(
				JsonUtils.parseToObjectList(
						JsonUtils.getKeyResult(json, "list"),
						callBack.parseClass()));
		callBack.getAdapter().notifyDataSetChanged();
		// For an empty list, emptyLayoutView comes first, then the custom text prompt, then the
		// default empty prompt.
		if (ListUtils.isEmpty(callBack.getList())) {
			if (emptyLayoutView!=null) {
				emptyLayoutView.setVisibility(View.VISIBLE);
			}else{
				if(!StringUtils.isEmpty(customLayoutTag)){
					promptView.displayCustomEmpty(customLayoutTag);
				}else{
					promptView.displayEmpty();
				}
			}
		}else{
			if (emptyLayoutView!=null) {
				emptyLayoutView.setVisibility(View.GONE);
			}
		}
		mPullRefreshScrollView.onRefreshComplete();
		// The cache is saved and the after-refresh callback is run only once the views show the
		// new rows.
		if(localDateInterface!=null&&localDateInterface.isNeedSave()){
			localDateInterface.save(callBack.getList());
		}
		//列表刷新完毕后回调
		if (afterControll!=null) {
			afterControll.refrshAfterContrl();
		}
	}

	/**
	 * 设置下拉刷新的参数
	 */
	public void setStartParams() {
		pageMgrBean.setPageNumber(1);
		// The mode is reset to the one chosen at construction.
		mPullRefreshScrollView.setMode(mode);
		isStartRefresh = true;
		isLastPage = false;
	}

	/**
	 * 设置上拉加载的参数
	 */
	public void setEndParams() {
		isStartRefresh = false;
		// pageNumber is already the next page, so minus one gives pages loaded. For example, with
		// totalPage 3 and pageNumber 4, 3 >= 3 marks the last page.
		if (pageMgrBean.getPageNumber() - 1 >= pageMgrBean.getTotalPage()) {
			isLastPage = true;
		}
	}

	/**
	 * 获取分页实体类
	 * 
	 * @return 分页对象
	 */
	public PageMgrBean getPageMgrBean() {
		return pageMgrBean;
	}

	/**
	 * 设置分页实体类
	 * 
	 * @param pageMgrBean
	 */
	public void setPageMgrBean(PageMgrBean pageMgrBean) {
		this.pageMgrBean = pageMgrBean;
	}

	/**
	 * 刷新完成
	 */
	public void refreshComplete() {
		mPullRefreshScrollView.onRefreshComplete();
	}

	/**
	 * 返回列表控件
	 * 
	 * @return ListView 列表控件
	 */
	public ListView getListView() {
		return mListView;
	}

	@Override
	public void refresh(int promptType) {
		// Called from the prompt view, for example a retry tap; promptType is not used. It resets
		// to the first page but, unlike setStartParams, it leaves the scroll view's mode
		// unchanged.
		isLastPage = false;
		isStartRefresh = true;
		pageMgrBean.setPageNumber(1);
		otherLoadRequest();
	}

	/**
	 * 返回提示视图对象
	 * 
	 * @return BasePromptView 提示视图对象
	 */
	public BasePromptView getPromptView() {
		return promptView;
	}

	/**
	 * 设置是否最后一页
	 * 
	 * @param isLastPage
	 */
	public void setLastPage(boolean isLastPage) {
		this.isLastPage = isLastPage;
	}

	/**
	 * 设置无数据时的显示内容
	 */
	public void setNoData() {
		promptView.displayEmpty();
		mPullRefreshScrollView.onRefreshComplete();
	}

	/**
	 * 获取下拉刷新类对象
	 * 
	 * @return PullToRefreshScrollView 下拉刷新类对象
	 */
	public PullToRefreshScrollView getmPullRefreshScrollView() {
		return mPullRefreshScrollView;
	}

	/**
	 * 是否加载了缓存数据
	 * @return
	 */
	public boolean isHasCarchData() {
		return hasCarchData;
	}
	
	

}
