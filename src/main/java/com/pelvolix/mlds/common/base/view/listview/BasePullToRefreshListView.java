/*
 * Drives a paged pull-to-refresh list backed by a server. Construction finds the list view in the
 * callback's base view, installs a shared prompt view as its empty view and registers the
 * pull-down and load-more listeners. Pull-down and retry reset paging to page 1 and call
 * startRequest, and load-more checks the counters in pageMgrBean before asking for the next page.
 * Request outcomes come back as messages to the one handler, which parses successful JSON into the
 * callback's list (here or through ListCallBack hooks), updates paging and prompts, and ends the
 * refresh animation. Content loaded through loadLocalCache can be shown first and then refreshed
 * from the network.
 */
package com.pelvolix.mlds.common.base.view.listview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.bean.PageMgrBean;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.base.view.prompt.BasePromptView;
import com.pelvolix.mlds.common.base.view.prompt.PromptOnclickCallBack;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.LogUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.listcache.LocalDateInterface;

import java.util.List;

/**
 * Not a view itself: it wraps the PullToRefreshListView found in callBack.getBaseView() and is the
 * callback that the prompt view calls for retries.
 */
public class BasePullToRefreshListView implements PromptOnclickCallBack {
	protected PullToRefreshListView mPullRefreshListView;
	/** 提示信息视图 */
	protected BasePromptView promptView;
	protected Context context;
	protected int customLayoutColor = 0;
	/**
	 * True while content from loadLocalCache is on screen and no network response has replaced it;
	 * while set, a failed request keeps that content instead of showing the service error.
	 */
	private boolean hasCarchData = false;
	/**
	 * When true, a successful page-1 response is passed to ListCacheCallBack.saveCarchData, and a
	 * non-empty local load triggers refreshCarchData.
	 */
	private boolean refreshCarchData;
	/**
	 * When true, a response whose parsed list is empty still appends one plain Object, so the
	 * adapter gets a row rather than an empty list.
	 */
	private boolean IS_SHOW_NULL = false;
	/**
	 * Set false through setUpRefresh to force the single-page, no-more-data state after each
	 * parse.
	 */
	private boolean isUpRefresh = true;
	private String customLayoutTag = "";
	public void setDefaultParse(boolean defaultParse) {
		this.defaultParse = defaultParse;
	}

	/**
	 * Chooses whether doSuccess parses responses here (the array under the key list, plus paging
	 * fields) or hands the raw JSON to the callback's startParseJson or endParseJson.
	 */
	private boolean defaultParse = true;
	private ListView mListView;
	protected ListCallBack callBack;
	protected PageMgrBean pageMgrBean;
	/**
	 * Set when the next page number would pass the total; load-more then only ends the animation
	 * instead of requesting.
	 */
	protected boolean isLastPage;
	/**
	 * True when the pending response is a page-1 load, so doSuccess clears the list and replaces
	 * pageMgrBean; false when the page is appended.
	 */
	protected boolean isStartRefresh;
	/**
	 * When set, setEndParams treats only a total page count of 0 as the last page.
	 */
	private boolean isfasrtRefresh;
	/**
	 * Runs every UI reaction to a request on the thread that created this object. Codes 9 and 16
	 * are sent from this class, and a bare obtainMessage() has what 0, which falls to the default
	 * case and only ends the refresh animation; the remaining codes are not sent within this
	 * class.
	 */
	protected Handler handler = new Handler(new Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// 开始请求
			case 1:
				// The full loading prompt is skipped when local content is already shown or when
				// setRefreshing has put the pull header into its own refreshing state.
				if (!hasCarchData) {
					if (!isRefreshLoad)
						promptView.displayLoad();
				}
				if (isRefresh && loadDialog != null) {
					loadDialog.loadDialogShow();
				}
				break;
			// 请求成功
			case 3:

				if (isRefresh && loadDialog != null)
					loadDialog.loadDialogDismiss();
				if (hasCarchData) {
					hasCarchData = false;
				}
				// Checked before doSuccess because parsing increments the page number; only the
				// first page is saved.
				if (refreshCarchData && pageMgrBean.getPageNumber() == 1) {
					if (callBack instanceof ListCacheCallBack) {
						((ListCacheCallBack) callBack).saveCarchData((String) msg.obj);
					}
				}
				doSuccess(msg);
				// Both end-of-load calls run on success whatever page was loaded, and then the
				// one-shot flags set by refresh() and setRefreshing() are cleared.
				mPullRefreshListView.onLoadComplete(false);
				 mPullRefreshListView.loadmoreFinish(0);
					isRefresh = false;
					isRefreshLoad=false;
				break;
			// 请求失败
			case 4:
			case 7:
			case 8:
				// With local content on screen the failure keeps that content and only stops the
				// indicators; otherwise the service error prompt is shown.
				if (hasCarchData) {
					hasCarchData = false;
					mPullRefreshListView.onLoadComplete(false);
					mPullRefreshListView.onRefreshComplete();
				} else {
					doServiceError();
				}
				if (isRefresh && loadDialog != null)
					loadDialog.loadDialogDismiss();
				 mPullRefreshListView.loadmoreFinish(1);
				isRefresh = false;
				isRefreshLoad=false;
				break;
			// 本地缓存加载完成
			case 9:
				// Decided from callBack.getList(), so in this path loadLocalCache must put its
				// rows into that list itself; its return value is not used.
				hasCarchData = !ListUtils.isEmpty(callBack.getList());
				if (hasCarchData) {
					callBack.getAdapter().notifyDataSetChanged();
					promptView.displayLayout(8);
					if (refreshCarchData) {
						refreshCarchData();
					}
				} else {
					// With nothing local to show, falls back to a network request, or to the
					// network error prompt when offline.
					if (PhoneUtils.isNetworkOk(context)) {
						startRequest();
					} else {
						promptView.displayNetworkError();
					}
				}
				break;
			// 回到顶部重新刷新
			case 16:
					// Resets paging to page 1, shows the header in its refreshing state without
					// scrolling to it, and jumps to the first row.
					mPullRefreshListView.onLoadComplete(false);
				setStartParams();
				mPullRefreshListView.setRefreshing(false);
				mListView.setSelection(0);
				isRefresh = false;
				isRefreshLoad=false;
				break;
			default:
				mPullRefreshListView.onRefreshComplete();
				break;
			}
			return true;
		}
	});
	protected View emptyLayoutView;
	private OnRefreshingBack onRefreshingBack;
	private OnPromptViewListener promptViewListener;
	private LocalDateInterface localDateInterface;
	public AfterRefreshInter afterRefreshInter;
	public interface OnPromptViewListener{
		void promptViewLogo();
	}
	public interface AfterRefreshInter{
		/**
		 * Receives the items parsed from each successful response, which is one page rather than
		 * the whole list.
		 */
		void afterRefresh(List<?> o);
	}
	/**设置自定义无数据视图的标记**/
	public void setCustomLayoutTag(String tag){
		customLayoutTag=tag;
	}
	public BasePullToRefreshListView(Context context,
			ListCallBack callback) {
		super();
		create(context, callback, Mode.BOTH);
	}

	public BasePullToRefreshListView(Context context,
			ListCallBack callback, Mode types) {
		super();
		create(context, callback, types);
	}

	/** 初始化，主要用于创建实例并设置背景颜色 */
	public BasePullToRefreshListView(Context context,
			ListCallBack callback, Mode types,
			int lotalPromtColor,String customTag) {
		super();
		// Assigned before create because initProperty reads customLayoutColor to colour the prompt
		// layout.
		customLayoutColor = lotalPromtColor;
		customLayoutTag=customTag;
		create(context, callback, types);
	}

	public BasePullToRefreshListView(Context context,
			ListCallBack callback, Mode types, View emptylayout) {
		super();
		emptyLayoutView = emptylayout;
		create(context, callback, types);
	}

	public BasePullToRefreshListView(Context context,
									 ListCallBack callback, Mode types, final LocalDateInterface localDateInterface) {
		super();
		// localDateInterface is read later in parse, to save each parsed page when isNeedSave() is
		// true.
		this.localDateInterface = localDateInterface;create(context,callback, types);
	}

	public BasePullToRefreshListView(Context context,
			ListCallBack callback, Mode types,
			final LocalDateInterface localDateInterface, View emptylayout) {
		super();
		emptyLayoutView = emptylayout;
		this.localDateInterface = localDateInterface;create(context,callback, types);
	}

	public BasePullToRefreshListView(Context context,
			ListCallBack callback, Mode types,final LocalDateInterface localDateInterface, AfterRefreshInter afterRefreshInter) {
		super();
		this.localDateInterface = localDateInterface;
		this.afterRefreshInter = afterRefreshInter;
		create(context, callback, types);
	}
	public BasePullToRefreshListView(Context context,
									 ListCallBack callback, Mode types,final LocalDateInterface localDateInterface, AfterRefreshInter afterRefreshInter, View emptylayout) {
		super();
		emptyLayoutView = emptylayout;
		this.localDateInterface = localDateInterface;
		this.afterRefreshInter = afterRefreshInter;
		create(context, callback, types);
	}
	/** 是否自动进行默认解析 */
	public BasePullToRefreshListView(Context context,
			ListCallBack callback, Mode types, boolean defaultParse) {
		super();
		this.defaultParse = defaultParse;
		create(context, callback, types);
	}

	/**
	 * The callback and context must be set before init, which reads callBack.getBaseView() and
	 * chooses whether to build the load dialog from the context type.
	 */
	private void create(Context context, ListCallBack callback, Mode types) {
		callBack = callback;
		this.context = context;
		init();
		initProperty(types);
	}

	public void setIsfasrtRefresh(boolean isfasrtRefresh) {
		this.isfasrtRefresh = isfasrtRefresh;
	}

	public void setAdapter(ListAdapter adpter) {
		if (mPullRefreshListView != null && adpter != null)
			mPullRefreshListView.setAdapter(adpter);
	}
	protected void init() {
		// The load dialog exists only for an Activity context; each use of it checks for null.
		if (context instanceof Activity) {
			loadDialog = new BaseLoadDialog();
			loadDialog.createLoadDialog((Activity) context);
		}
		// The callback's base view must contain a PullToRefreshListView with id pull_refresh_list;
		// otherwise getRefreshableView below is called on null.
		mPullRefreshListView = (PullToRefreshListView) callBack.getBaseView()
				.findViewById(R.id.pull_refresh_list);
		mListView = mPullRefreshListView.getRefreshableView();
	}

	protected void initProperty(Mode types) {
		isLastPage = false;
		mPullRefreshListView.setMode(Mode.PULL_FROM_START);
		isStartRefresh = true;
		setPageDefaultParams();

		mPullRefreshListView.setAdapter(callBack.getAdapter());
		// The prompt view is kept as the list view's tag, so another instance built on the same
		// list view reuses it instead of installing a second empty view.
		if (mPullRefreshListView.getTag() == null) {
			promptView = new BasePromptView(context, this);
			mPullRefreshListView.setEmptyView(promptView.getPromptView());
			mPullRefreshListView.setTag(promptView);
		} else {
			promptView = (BasePromptView) mPullRefreshListView.getTag();
		}
		// 0 means no custom colour; any other value paints the prompt layout background.
		if (customLayoutColor != 0) {
			promptView.getLayoutPrompt().setBackgroundColor(customLayoutColor);
		}
		refreshListener2();
	}

	protected void setPageDefaultParams() {
		// Placeholder paging until the first response: with page 1 and 100 pages, setEndParams
		// computes 1 - 1 = 0 >= 100 as false, so load-more is not blocked before real totals
		// arrive.
		pageMgrBean = new PageMgrBean();
		pageMgrBean.setPageNumber(1);
		pageMgrBean.setTotalPage(100);
	}

	public void refreshListener2() {
		mPullRefreshListView
				.setOnLoadMoreListener(new PullToRefreshListView.OnLoadMoreListener() {
					public void onLoadMore() {
						// Offline or on the last page, a what-0 message stops the pull animation
						// and the footer is finished; otherwise the footer is finished before the
						// next page is requested.
						if (!PhoneUtils.isNetworkOk(context)) {
							promptView.displayNetworkError();
							handler.obtainMessage().sendToTarget();
							mPullRefreshListView.loadmoreFinish(1);
						} else {
							setEndParams();
							if (isLastPage) {
								handler.obtainMessage().sendToTarget();
								mPullRefreshListView.loadmoreFinish(5);
							}else{
								mPullRefreshListView.loadmoreFinish(5);
								otherLoadRequest();
							}
						}
					}
				});
		mPullRefreshListView.setOnRefreshListener(listener2);
	}

	/** 没有滑动到结尾加载的情况 */
	public void refreshListener2(boolean isEndRefresh) {
		// Registers the pull-down listener and, in place of the load-more footer, requests the
		// next page when the last row becomes visible; isEndRefresh is not read.
		mPullRefreshListView.setOnRefreshListener(listener2);
		mPullRefreshListView
				.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						if (!PhoneUtils.isNetworkOk(context)) {
							promptView.displayNetworkError();
							handler.obtainMessage().sendToTarget();
						} else {
							setEndParams();
							if (isLastPage) {
								handler.obtainMessage().sendToTarget();
							} else {
								otherLoadRequest();
							}
						}
					}
				});

	}

	/**
	 * Registered by both refreshListener2 variants; pull-down stamps the header with the current
	 * time, resets to page 1, requests, and then notifies onRefreshingBack.
	 */
	public OnRefreshListener2 listener2 = new OnRefreshListener2() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			String label = TimeUtils.getRefeshTime(System.currentTimeMillis());
			refreshView
					.getLoadingLayoutProxy(true, false)
					.setLastUpdatedLabel(
							ResourceUtils.getString(R.string.last_update) + label);
			LogUtils.getLogger().i(pageMgrBean.toString());
			if (!PhoneUtils.isNetworkOk(context)) {
				promptView.displayNetworkError();
				handler.obtainMessage().sendToTarget();
			} else {
				setStartParams();
				otherLoadRequest();
				if (onRefreshingBack != null)
					onRefreshingBack.refreshingBack();
			}
		}

		// Does nothing; next pages come from the load-more or last-item listeners.
		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {

		}
	};

	/**
	 * Not registered by this class; unlike listener2 it handles pull-up through setEndParams and
	 * the next-page request, and it does not call onRefreshingBack.
	 */
	public OnRefreshListener2 listener = new OnRefreshListener2() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			String label = TimeUtils.getRefeshTime(System.currentTimeMillis());
			refreshView
					.getLoadingLayoutProxy(true, false)
					.setLastUpdatedLabel(
							ResourceUtils.getString(R.string.last_update) + label);
			LogUtils.getLogger().i(pageMgrBean.toString());
			if (!PhoneUtils.isNetworkOk(context)) {
				promptView.displayNetworkError();
				handler.obtainMessage().sendToTarget();
			} else {
				setStartParams();
				otherLoadRequest();
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			LogUtils.getLogger().i(pageMgrBean.toString());
			if (!PhoneUtils.isNetworkOk(context)) {
				promptView.displayNetworkError();
				handler.obtainMessage().sendToTarget();
			} else {
				setEndParams();
				if (isLastPage) {
					handler.obtainMessage().sendToTarget();
				} else
				{

					otherLoadRequest();
				}
			}
		}
	};

	/**
	 * Shows the network error prompt as a side effect when offline, so callers need not do it.
	 */
	public boolean isNetworkOk() {
		if (!PhoneUtils.isNetworkOk(context)) {
			promptView.displayNetworkError();
			return false;
		} else {
			return true;
		}
	}

	public void fristLoadRequest() {
		if (isNetworkOk()) {
			startRequest();
		} else {
			// Offline, only loadLocalCache is called; its returned list is not added to the
			// adapter here.
			callBack.loadLocalCache();
		}
	}

	public void fristLoadRequest(boolean isRefreashCarchData) {
		this.refreshCarchData = isRefreashCarchData;
		promptView.displayLoad();
		// loadLocalCache runs on a new thread, and message 9 brings control back to the handler's
		// thread, where the UI is updated.
		new Thread(new Runnable() {
			public void run() {
				callBack.loadLocalCache();
				handler.sendEmptyMessage(9);
			}
		}).start();
	}

	/** 非首次加载请求 */
	public void otherLoadRequest() {
		if (isNetworkOk()) {
			startRequest();
		}
	}

	/** 首次请求时，先加载本地缓存 */
	public void loadCarchRequest() {
		// Unlike fristLoadRequest(boolean), this loads on the caller's thread and appends the
		// returned list itself; hasCarchData is not set here.
		refreshCarchData = true;
		List<?> carchList = callBack.loadLocalCache();
		if (!ListUtils.isEmpty(carchList)) {
			callBack.getList().addAll(carchList);
			callBack.getAdapter().notifyDataSetChanged();
			promptView.displayLayout(8);
		}
		if (isNetworkOk()) {
			startRequest();
		}
	}
	public void startRequest() {
		// The page number is read from pageMgrBean at call time, so setStartParams or the
		// increment in parseJsonFormEnd must already have run.
		RequestTask.task(callBack.requestTaskUrl(), callBack
				.requestTaskParams(BaseRequestParams.pageParams(pageMgrBean
						.getPageNumber())), handler);
	}

	public void refreshCarchData() {
		// Online, message 16 restarts from page 1. Offline, the shown local content counts as page
		// 1: the number becomes 2 and the total 100, so the next load-more asks for page 2 (2 - 1
		// = 1 >= 100 is false).
		if (PhoneUtils.isNetworkOk(context)) {
			handler.sendEmptyMessage(16);
		} else {
			pageMgrBean.setPageNumber(2);
			pageMgrBean.setTotalPage(100);
			isStartRefresh = false;
			isLastPage = false;
		}
	}

	private void doServiceError() {
		promptView.displayServiceError();
		mPullRefreshListView.onRefreshComplete();
		mPullRefreshListView.onLoadComplete(false);
	}

	private void doSuccess(Message msg) {
		
		LogUtils.getLogger().i((String) msg.obj);
		// isStartRefresh picks replace or append, and defaultParse picks parsing here or the
		// callback's own startParseJson or endParseJson.
		if (isStartRefresh && defaultParse) {
			parseJsonFormStart((String) msg.obj);
		} else if (isStartRefresh && !defaultParse) {
			callBack.startParseJson((String) msg.obj);
		} else if (!isStartRefresh && defaultParse) {
			parseJsonFormEnd((String) msg.obj);
		} else if (!isStartRefresh && !defaultParse) {
			callBack.endParseJson((String) msg.obj);
		} else if (isRefresh) {
			parseJsonFormStart((String) msg.obj);
		}
		if(promptViewListener!=null){
			promptViewListener.promptViewLogo();
		}


	}

	private void parseJsonFormStart(String json) {
		// Replaces the whole list and paging state with the first page; a response without
		// parseable paging gets a fresh PageMgrBean before the shared append step.
		callBack.getList().clear();
		pageMgrBean = JsonUtils.parseToObjectBean(json, PageMgrBean.class);
		if (null == pageMgrBean) {
			pageMgrBean = new PageMgrBean();
		}
		parseJsonFormEnd(json);
	}

	private void parseJsonFormEnd(String json) {
		parse(json);
		// Advances to the number of the next page to request. Example: after page 3 of 3 is
		// appended the number is 4, and setEndParams finds 4 - 1 = 3 >= 3, so load-more stops.
		pageMgrBean.setPageNumber(pageMgrBean.getPageNumber() + 1);
		PageMgrBean pageMgrTemp = JsonUtils.parseToObjectBean(json,
				PageMgrBean.class);
		if (null == pageMgrTemp) {
			pageMgrTemp = new PageMgrBean();
		}
		// Totals are taken from each response, so a changed server count is picked up on any page
		// while the local page counter is kept.
		pageMgrBean.setTotalRow(pageMgrTemp.getTotalRow());
		pageMgrBean.setTotalPage(pageMgrTemp.getTotalPage());

		if (!TextUtils.isEmpty(pageMgrTemp.getTotalPage() + "")) {
			// A total of one page or fewer switches the list to its single-page state with no more
			// data; more pages turn loading more back on.
			if (pageMgrTemp.getTotalPage() <= 1) {
				mPullRefreshListView.setOnlyOne(true);
				mPullRefreshListView.setHaveMoreData(false);
			} else {
				mPullRefreshListView.setOnlyOne(false);
				mPullRefreshListView.setHaveMoreData(true);
			}
		}
		/**
		 * 当不需要继续刷新时 例如上面搜索，没有消息上拉移动
		 */
		if (!isUpRefresh) {
			mPullRefreshListView.setOnlyOne(true);
			mPullRefreshListView.setHaveMoreData(false);
		}
	}

	private void parse(String json) {
		// Parses the array under the key list into callBack.parseClass() objects; a ListCallBack2
		// first sees the current list through preposeList and may replace the parsed items through
		// pretreatment.
		List<?> objects = JsonUtils
				.parseToObjectList(JsonUtils.getKeyResult(json, "list"), callBack.parseClass());
		if (callBack instanceof ListCallBack2) {
			ListCallBack2 callBac = (ListCallBack2) callBack;
			callBac.preposeList(callBac.getList());
		}
		List<?> list;
		if (callBack instanceof ListCallBack2) {
			ListCallBack2 callBac = (ListCallBack2) callBack;
			list=callBac.pretreatment(json, (List) objects);
		}else{
			list=objects;
		}
		callBack.getList().addAll(list);
		if(IS_SHOW_NULL&&ListUtils.isEmpty((List)list)) {
			Object object=new Object();
			callBack.getList().add(object);
		}
		callBack.getAdapter().notifyDataSetChanged();
		// Empty state: an emptyLayoutView given at construction comes first, then a custom prompt
		// named by customLayoutTag, else the default empty prompt.
		if(ListUtils.isEmpty(callBack.getList())){
			if(emptyLayoutView!=null){
				emptyLayoutView.setVisibility(View.VISIBLE);
			}else{
				if (!StringUtils.isEmpty(customLayoutTag)) {
					promptView.displayCustomEmpty(customLayoutTag);
				}else{
					promptView.displayEmpty();
				}
			}
		}else{
			if(emptyLayoutView!=null){
				emptyLayoutView.setVisibility(View.GONE);
			}
		}
		mPullRefreshListView.onRefreshComplete();
		// afterRefresh and save receive only the items from this response, not the accumulated
		// list.
		if(afterRefreshInter != null)
			afterRefreshInter.afterRefresh(list);
		//保存本标签的数据
		if ((localDateInterface != null && localDateInterface.isNeedSave()))
			localDateInterface.save((List) list);
	}

	public void setStartParams() {
		// Paging reset used by pull-down and message 16; the mode also goes back to
		// pull-from-start.
		pageMgrBean.setPageNumber(1);
		mPullRefreshListView.setMode(Mode.PULL_FROM_START);
		isStartRefresh = true;
		isLastPage = false;
	}

	public void setEndParams() {
		// Marks the next load as an append. This only ever sets isLastPage to true; clearing it is
		// left to setStartParams, refresh(int) or setLastPage.
		isStartRefresh = false;
		if (isfasrtRefresh) {
			if (pageMgrBean.getTotalPage() == 0) {
				isLastPage = true;
			}
		} else if (pageMgrBean.getPageNumber() - 1 >= pageMgrBean
				.getTotalPage()) {
			isLastPage = true;
		}
	}

	public PageMgrBean getPageMgrBean() {
		return pageMgrBean;
	}

	public void setPageMgrBean(PageMgrBean pageMgrBean) {
		this.pageMgrBean = pageMgrBean;
	}
	public void refreshComplete(){
		mPullRefreshListView.onRefreshComplete();
	}
	public ListView getListView() {
		return mPullRefreshListView.getRefreshableView();
	}

	@Override
	public void refresh(int typeId) {
		// Retry from the prompt view starts again at page 1, as a refresh.
		isLastPage = false;
		isStartRefresh = true;
		pageMgrBean.setPageNumber(1);
		otherLoadRequest();
	}
	public void refresh() {
		// Sets isRefresh so the handler shows and dismisses the load dialog around this request;
		// isLastPage is left as it is.
		isRefresh=true;
		isStartRefresh=true;
		pageMgrBean.setPageNumber(1);
		otherLoadRequest();
	}

	public BasePromptView getPromptView() {
		return promptView;
	}

	public void setLastPage(boolean isLastPage) {
		this.isLastPage = isLastPage;
	}

	public void setNoData() {
		// Shows the empty prompt and stops the pull animation without touching the list or paging.
		promptView.displayEmpty();
		mPullRefreshListView.onRefreshComplete();
	}

	public PullToRefreshListView getmPullRefreshListView() {
		return mPullRefreshListView;
	}

	public boolean isHasCarchData() {
		return hasCarchData;
	}

	/**
	 * Set by refresh(); makes the handler show and dismiss loadDialog, and cleared by the success
	 * or failure message.
	 */
	private boolean isRefresh;
	public BaseLoadDialog loadDialog;
	/**
	 * Set by setRefreshing() so the start-of-request message does not lay the full loading prompt
	 * over the pull header.
	 */
	private boolean isRefreshLoad = false;

	public void setRefreshing() {
		isRefreshLoad = true;
		mPullRefreshListView.setRefreshing();
	}

	public interface OnRefreshingBack {
		public void refreshingBack();
	}

	public void setOnRefreshingBack(OnRefreshingBack onRefreshingBack) {
		this.onRefreshingBack = onRefreshingBack;
	}
	public  void setPromptViewListener(OnPromptViewListener promptViewListener){
		this.promptViewListener=promptViewListener;
	}

	public void setIS_SHOW_NULL(boolean IS_SHOW_NULL) {
		this.IS_SHOW_NULL = IS_SHOW_NULL;
	}
	/**当不需要继续刷新时 例如上面搜索，没有消息上拉移动**/
	public void setUpRefresh(boolean isUpRefresh){
		this.isUpRefresh=isUpRefresh;
	}
}
