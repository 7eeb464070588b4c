/*
 * Drives a paged grid inside a pull-to-refresh scroll view: pulling down reloads from page 1 and
 * replaces the rows, and pulling up appends the next page until the page count is reached.
 * Requests go through RequestTask with the shared handler as their target. Every response, cache
 * load and internal refresh arrives as a message whose what code picks a branch in handleMessage.
 * The callback owns the row list, the adapter, the request URL and parameters, and cache loading.
 * This class keeps the paging state in pageMgrBean plus the isStartRefresh and isLastPage flags,
 * and uses a prompt view as the grid's empty view.
 */
package com.pelvolix.mlds.common.base.view.listview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ScrollView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.bean.BaseJson;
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
 * 下拉加载控件
 */
public class BasePullToRefreshScrollGridView implements PromptOnclickCallBack {
    protected Context context; //显示页面所属上下文

    private BasePromptView promptView; //无网络,无数据,服务器错误,加载页面
    protected ListCallBack callBack; //一个自定义的回调, 在每次加载完数据后列表要执行的方法
    /**
     * Read by doSuccess: true makes a response replace the list, false makes it append to the
     * list.
     */
    private boolean isStartRefresh; //标注是刷新数据True还是加载数据false
    /**
     * Set by setEndParams; while true, a pull-up sends no request and only ends the refresh
     * animation.
     */
    private boolean isLastPage; //是否是最后一页
    private PullToRefreshScrollView mPullRefreshScrollView; //下拉刷新View
    private GridView mGridView; //列表View
    /**
     * pageNumber holds the next page to request, not the last one loaded, because each default
     * parse adds one after the rows are added. Until the first refresh response, totalPage is 100;
     * that response then replaces the whole bean.
     */
    protected PageMgrBean pageMgrBean; //记录当前页数与总页数
    /**
     * True only from showing non-empty cached rows (message 9) until the next response. In that
     * window a failure keeps the cached rows instead of showing the server-error page, and message
     * 1 skips the loading page.
     */
    private boolean hasCarchData = false; //是否已经读取缓存
    /**
     * Set by fristLoadRequest(boolean) and read when message 9 finds cached rows.
     */
    private boolean refreshCarchData; //是否在加载缓存完毕后再次刷新一次数据
    /**
     * When false, doSuccess hands the raw response to the callback's own parse methods, and the
     * page counter here is not advanced. Only the boolean constructor can set it to false.
     */
    private boolean defaultParse;

    private LocalDateInterface localDateInterface;//本地缓存读写操作

    private BasePullToRefreshScrollView.RefrshAfterControll afterControll;
    public BasePullToRefreshScrollView.OtherRefreshInface otherRefreshInface;
    private View emptyLayoutView;


    private PullToRefreshBase.Mode mode;  //下拉的模式

    public void setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    /**
     * Optional; it receives the failure payload and the empty-first-page notice.
     */
    private ErrorCallback errorCallback;

    /**
     * Zero means no custom colour, so a colour value of 0 can never be applied.
     */
    private int customLayoutColor = 0; //自定义空页面背景色
    /**
     * An empty tag selects the standard empty prompt in parse.
     */
    private String customLayoutTag = ""; //自定义空页面样式标记

    /**
     * Enables both pull directions.
     */
    public BasePullToRefreshScrollGridView(Context context, ListCallBack callBack) {
        this.defaultParse = true;
        create(context, callBack, PullToRefreshBase.Mode.BOTH);
    }

    public BasePullToRefreshScrollGridView(Context context, ListCallBack callBack, PullToRefreshBase.Mode mode) {
        this.defaultParse = true;
        this.mode = mode;
        create(context, callBack, mode);
    }

    public BasePullToRefreshScrollGridView(Context context, ListCallBack callBack, PullToRefreshBase.Mode mode, int backgroungColor, String customLayoutTag) {
        this.defaultParse = true;
        this.customLayoutColor = backgroungColor;
        this.customLayoutTag = customLayoutTag;
        create(context, callBack, mode);
    }

    public BasePullToRefreshScrollGridView(Context context, ListCallBack callBack, PullToRefreshBase.Mode mode, View emptyLayout) {
        this.defaultParse = true;
        this.emptyLayoutView = emptyLayout;
        create(context, callBack, mode);
    }

    public BasePullToRefreshScrollGridView(Context context, ListCallBack callBack, PullToRefreshBase.Mode mode, View emptyLayout,BasePullToRefreshScrollView.OtherRefreshInface refreshInface) {
        this.defaultParse = true;
        this.emptyLayoutView = emptyLayout;
        this.otherRefreshInface = refreshInface;
        create(context, callBack, mode);
    }

    public BasePullToRefreshScrollGridView(Context context, ListCallBack callBack, PullToRefreshBase.Mode mode, BasePullToRefreshScrollView.RefrshAfterControll afterControll) {
        this.afterControll = afterControll;
        this.defaultParse = true;
        create(context, callBack, mode);
    }

    public BasePullToRefreshScrollGridView(Context context, ListCallBack callBack, PullToRefreshBase.Mode mode, BasePullToRefreshScrollView.RefrshAfterControll afterControll,BasePullToRefreshScrollView.OtherRefreshInface otherRefreshInface) {
        this.afterControll = afterControll;
        this.otherRefreshInface = otherRefreshInface;
        this.defaultParse = true;
        create(context, callBack, mode);
    }

    public BasePullToRefreshScrollGridView(Context context, ListCallBack callBack, PullToRefreshBase.Mode mode, LocalDateInterface localDateInterface) {
        this.localDateInterface = localDateInterface;
        this.defaultParse = true;
        create(context, callBack, mode);
    }


    public BasePullToRefreshScrollGridView(Context context, ListCallBack callBack, PullToRefreshBase.Mode mode, boolean defaultParse) {
        this.defaultParse = defaultParse;
        create(context, callBack, mode);
    }

    /**
     * Fields must be set first because init reads callBack and context. initProperty reads
     * customLayoutColor, which the constructors assign before calling create.
     */
    private void create(Context context, ListCallBack callBack, PullToRefreshBase.Mode mode) {
        this.callBack = callBack;
        this.context = context;
        this.mode = mode;
        init();
        initProperty(mode);
    }

    /**
     * A null adapter is ignored, so the adapter set during initProperty stays in place.
     */
    public void setAdapter(ListAdapter listAdapter) {
        if (mGridView != null && listAdapter != null) {
            mGridView.setAdapter(listAdapter);
        }
    }

    /**
     * The context must be an Activity whose layout holds R.id.pullRefreshScrollView, and the
     * callback's base view must hold R.id.pull_refresh_grid. Otherwise the cast fails, or
     * findViewById returns null and initProperty fails on it.
     */
    private void init() {
        this.mPullRefreshScrollView = (PullToRefreshScrollView) ((Activity) context).findViewById(R.id.pullRefreshScrollView);
        this.mGridView = (GridView) callBack.getBaseView().findViewById(R.id.pull_refresh_grid);
    }

    private void initProperty(PullToRefreshBase.Mode mode) {
        this.isLastPage = false; //设置是否是最后一页的标记
        this.mPullRefreshScrollView.setMode(mode); //设置该控件可以拉到刷新数据与加载数据
        this.isStartRefresh = true; //设置为刷新数据
        this.setPageDefaultParams(); //设置初始为第一页, 总页数为100页
        this.mGridView.setAdapter(callBack.getAdapter()); //添加适配器
        this.promptView = new BasePromptView(context, this);
        if (customLayoutColor != 0) {
            promptView.getLayoutPrompt().setBackgroundColor(customLayoutColor); // 设置空页面背景色
        }

        // With setEmptyView, the GridView hides itself and shows the prompt whenever the adapter
        // has no rows, so prompt states are visible only while the grid is empty.
        mGridView.setEmptyView(promptView.getPromptView());

        refreshListener2();
    }


    private void setPageDefaultParams() {
        this.pageMgrBean = new PageMgrBean();
        this.pageMgrBean.setPageNumber(1); // 设置为第一页
        this.pageMgrBean.setTotalPage(100); //设置总页数为100页
    }

    /**
     * 上拉加载与下拉刷新监听器
     */
    private void refreshListener2() {
        mPullRefreshScrollView.setOnRefreshListener(refreshListener2);
    }

    /**
     * Offline, either pull shows the network error and posts a message with what 0. That message
     * falls to the default branch, which only stops the refresh animation.
     */
    private PullToRefreshBase.OnRefreshListener2<ScrollView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            LogUtils.getLogger().i(pageMgrBean.toString());
            if (!PhoneUtils.isNetworkOk(context)) {
                promptView.displayNetworkError();
                handler.obtainMessage().sendToTarget();
                return;
            }
            setStartParams();
            otherLoadRequest();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            LogUtils.getLogger().i(pageMgrBean.toString());
            if (!PhoneUtils.isNetworkOk(context)) {
                promptView.displayNetworkError();
                handler.obtainMessage().sendToTarget();
                return;
            }
            // setEndParams runs before the last-page test so the flag reflects the current
            // counter. Example: with totalPage 3 after page 3 has loaded, pageNumber is 4, so 4 -
            // 1 >= 3 marks the last page and no request is sent.
            setEndParams();
            if (isLastPage == true) {
                handler.obtainMessage().sendToTarget();
                return;
            }
            otherLoadRequest();

        }
    };


    public PullToRefreshBase.OnRefreshListener2 getRefreshListener2 (){
        return refreshListener2 ;
    }

    /**
     * Besides returning the state, it switches the prompt to the network-error page when offline.
     */
    public boolean isNetworkOk() {
        if (!PhoneUtils.isNetworkOk(context)) {
            promptView.displayNetworkError();
            return false;
        }
        return true;
    }

    /**
     *
     * 实现首次加载数据的操作
     */
    public void fristLoadRequest() {
        // Offline, the cache is loaded synchronously on the calling thread, and no message 9
        // follows, so nothing here updates the adapter or the prompt.
        if (isNetworkOk()) {
            startRequest();
        } else {
            callBack.loadLocalCache();
        }
    }

    /**
     * Shows the loading page, reads the cache on a worker thread, then posts message 9. The
     * handler then shows the cached rows or falls back to a network request, and optionally
     * refreshes afterwards.
     */
    public void fristLoadRequest(final boolean refreshCarchData) {
        this.refreshCarchData = refreshCarchData;
        promptView.displayLoad();
        new Thread(new Runnable() {

            @Override
            public void run() {
                callBack.loadLocalCache();
                // The handler runs on the thread that created this object, so adapter and prompt
                // updates in case 9 happen there rather than on the worker thread.
                handler.sendEmptyMessage(9);
            }
        }).start();

    }

    public void otherLoadRequest() {
        if (isNetworkOk()) {
            startRequest();
        }
    }

    public void startRequest() {
        // The page sent is the current pageMgrBean page: 1 after a refresh reset, or the next
        // unread page when appending. The response comes back to the handler as a message.
        RequestTask.task(callBack.requestTaskUrl(), callBack.requestTaskParams(BaseRequestParams.pageParams(pageMgrBean.getPageNumber())), handler);
        if (otherRefreshInface != null){
            otherRefreshInface.otherRefresh();
        }

    }

    /**
     * Online, it posts message 16 to start a pull-down refresh. Offline, it only prepares paging
     * so that the next pull-up appends page 2 after the cached rows.
     */
    public void refreshCarchData() {
        if (PhoneUtils.isNetworkOk(context)) {
            handler.sendEmptyMessage(16);
        } else {

            this.pageMgrBean.setPageNumber(2);
            this.pageMgrBean.setTotalPage(100);
            this.isStartRefresh = false;
            this.isLastPage = false;
        }
    }

    /**
     * Handler(Callback) binds to the looper of the thread that constructs this object.
     */
    protected Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // A successful response clears the cache flag, so later failures show the error
                // page again.
                case 3:
                    if (hasCarchData) {
                        hasCarchData = false;
                    }
                    doSuccess(msg);
                    break;
                // For these codes msg.obj is cast to BaseJson for the error callback, whichever
                // branch above ran.
                case 4:
                case 7:
                case 8:

                    if (hasCarchData) {//刷新数据加载失败时显示缓存数据
                        hasCarchData = false;
                        mPullRefreshScrollView.onRefreshComplete();
                    } else {
                        doServiceError();
                    }
                    if (errorCallback != null) {
                        errorCallback.onError((BaseJson) msg.obj);
                    }
                    break;
                // Message 9 is posted by fristLoadRequest(boolean) after the cache has been read
                // into the callback's list.
                case 9:
                    //加载缓存数据
                    hasCarchData = !ListUtils.isEmpty(callBack.getList());
                    if (hasCarchData) {
                        callBack.getAdapter().notifyDataSetChanged();
                        promptView.displayLayout(View.GONE);
                        if (refreshCarchData) {
                            refreshCarchData();
                        }
                    } else {
                        if (PhoneUtils.isNetworkOk(context)) {
                            startRequest();
                        } else {
                            promptView.displayNetworkError();
                        }
                    }
                    break;
                case 1: //加载数据过程无缓存数据显示加载页面，有缓存数据不处理
                    // While cached rows are shown the loading page is skipped; the flag is cleared
                    // by the response, so a failed refresh keeps the cached rows.
                    if (!hasCarchData) {
                        promptView.displayLoad();
                    }
                    break;
                // Resets to page 1, puts the view into its refreshing state by code, and scrolls
                // the grid back to its first item.
                case 16://刷新数据
                    setStartParams();
                    mPullRefreshScrollView.setRefreshing(false);
                    mGridView.setSelection(0);
                    break;
                // Reached by obtainMessage() posts, which carry what 0; these only end the refresh
                // animation.
                default:
                    mPullRefreshScrollView.onRefreshComplete();
                    break;
            }
            return true;
        }
    });

    private void doServiceError() {
        promptView.displayServiceError();
        mPullRefreshScrollView.onRefreshComplete();
    }

    private void doSuccess(Message msg) {
        LogUtils.getLogger().i((String) msg.obj);
        // Refresh or append, crossed with built-in or callback parsing, picks exactly one of the
        // four branches.
        if (isStartRefresh == true && defaultParse) {
            parseJsonFormStart((String) msg.obj);
        } else if (isStartRefresh == true && !defaultParse) {
            callBack.startParseJson((String) msg.obj);
        } else if (isStartRefresh == false && defaultParse) {
            parseJsonFormEnd((String) msg.obj);
        } else if (isStartRefresh == false && !defaultParse) {
            callBack.endParseJson((String) msg.obj);
        }
    }

    private void parseJsonFormStart(String msg) {
        // Clearing first makes a refresh replace the rows. The bean parsed from the same response
        // then supplies the new total page and row counts.
        callBack.getList().clear();
        this.pageMgrBean = JsonUtils.parseToObjectBean(msg, PageMgrBean.class);
        // On the course detail screen, the title shows the total row count from this response.
        if (context instanceof CourseDetailActivity) {
            ((CourseDetailActivity) context).getNewDisView().getTv_title().setText("评论(" + getTotalRow() + ")");
        }
        parseJsonFormEnd(msg);
    }

    public int getTotalRow() {
        return pageMgrBean.getTotalRow();
    }

    private void parseJsonFormEnd(String msg) {
        parse(msg);
        // Example: page 1 parsed gives pageNumber 2, which the next pull-up requests.
        this.pageMgrBean.setPageNumber(pageMgrBean.getPageNumber() + 1);
    }

    private void parse(String json) {
        callBack.getList().addAll(JsonUtils.parseToObjectList(JsonUtils.getKeyResult(json, "list"), callBack.parseClass()));
        Log.d("listview", "list.size = " + callBack.getList().size());
        callBack.getAdapter().notifyDataSetChanged();
        // The check covers the whole list after appending, so an empty later page over existing
        // rows does not show the empty state.
        if (ListUtils.isEmpty(callBack.getList())) {
            if (errorCallback != null) {
                // The page number is read before parseJsonFormEnd increments it, so only an empty
                // first page triggers onListEmpty.
                if (pageMgrBean.getPageNumber() == 1) {
                    errorCallback.onListEmpty();
                }
            }
            if (emptyLayoutView != null) {
                emptyLayoutView.setVisibility(View.VISIBLE);
            } else {
                if (!StringUtils.isEmpty(customLayoutTag)) {
                    promptView.displayCustomEmpty(customLayoutTag);
                } else {
                    promptView.displayEmpty();
                }
            }

        } else {
            if (emptyLayoutView != null) {
                emptyLayoutView.setVisibility(View.GONE);
            }
        }
        // The refresh animation is stopped after every default parse, empty or not.
        mPullRefreshScrollView.onRefreshComplete();
        if (localDateInterface != null && localDateInterface.isNeedSave()) {
            // The whole accumulated list is saved, not just the page just parsed.
            localDateInterface.save(callBack.getList());
        }
        if (afterControll != null){
            afterControll.refrshAfterContrl();
        }
    }


    public void setStartParams() {
        this.pageMgrBean.setPageNumber(1);
        // create stores the mode passed to it, and each refresh restores that mode. BOTH is used
        // only when no mode was stored.
        if (mode != null) {
            mPullRefreshScrollView.setMode(mode);
        } else {
            mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        // Together with page 1, these flags make the next response replace the list and re-enable
        // pull-up loading.
        this.isStartRefresh = true;
        this.isLastPage = false;
    }

    public void setEndParams() {
        this.isStartRefresh = false;
        // pageNumber - 1 is the last page loaded. Example: totalPage 5 with pageNumber 6 gives 5
        // >= 5, so isLastPage is set. This method never clears the flag; only refresh paths do.
        if (pageMgrBean.getPageNumber() - 1 >= pageMgrBean.getTotalPage()) {
            this.isLastPage = true;
        }
    }

    public PageMgrBean getPageMgrBean() {
        return pageMgrBean;
    }

    /**
     * Replacing the bean changes which page the next request asks for and where the last-page test
     * stops.
     */
    public void setPageMgrBean(PageMgrBean pageMgrBean) {
        this.pageMgrBean = pageMgrBean;
    }

    public void refreshComplete() {
        mPullRefreshScrollView.onRefreshComplete();
    }

    /**
     * 获取ListView
     *
     * @return ListView
     */
    public GridView getListView() {
        return mGridView;
    }

    @Override
    public void refresh(int code) {
        // This is the retry from the prompt page. It restarts at page 1 as a refresh.
        this.isStartRefresh = true;
        this.isLastPage = false;
        // Unlike setStartParams, this does not reset the pull mode; offline, otherLoadRequest only
        // shows the network error.
        this.pageMgrBean.setPageNumber(1);
        otherLoadRequest();
    }

    public BasePromptView getPromptView() {
        return promptView;
    }

    public void setLastPage(boolean lastPage) {
        // Callback parsing does not update paging state here, so this setter and setPageMgrBean
        // are how that state can be changed from outside.
        isLastPage = lastPage;
    }

    // 没有数据
    public void setNoData() {
        // Shows the standard empty prompt and ends any running refresh animation, regardless of
        // the list's contents.
        promptView.displayEmpty();
        mPullRefreshScrollView.onRefreshComplete();
    }

    public PullToRefreshScrollView getPullRefreshScrollView() {
        return mPullRefreshScrollView;
    }



    public boolean isHasCarchData() {
        // True while cached rows are shown and no response has arrived yet.
        return hasCarchData;
    }

    /**
     * onError gets the failure payload for codes 4, 7 and 8; onListEmpty fires only when the first
     * page parses to an empty list.
     */
    public interface ErrorCallback {
        void onError(BaseJson baseJson);

        void onListEmpty();
    }

    public interface OtherRefreshInface {
        void otherRefresh();
    }

    public interface RefrshAfterControll {
        void refrshAfterContrl();
    }

}
