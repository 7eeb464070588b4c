/*
 * Drives a pull-to-refresh grid backed by a ListCallBack: construction finds the grid in the
 * callback's view, sets mode, adapter and a prompt view as empty view, then sends the first page
 * request. Pulling down resets paging to page 1 and refetches; pulling up fetches the next page
 * unless the last one was reached. Responses arrive on the handler, which either parses them into
 * the callback's list and advances the page number, or hands the raw JSON to the callback, chosen
 * by defaultParse and whether the load started from the top.
 */
package com.pelvolix.mlds.common.base.view.gridview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.GridView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.bean.PageMgrBean;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.base.view.prompt.BasePromptView;
import com.pelvolix.mlds.common.base.view.prompt.PromptOnclickCallBack;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.LogUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.HashMap;
import java.util.Map;

public class BasePullToRefreshGridView implements PromptOnclickCallBack {

    private PullToRefreshGridView mPullRefreshGridView;
    private PageMgrBean pageMgrBean;
    /**
     * True when the pending response belongs to a pull-down or initial load, so parsing replaces
     * the list instead of appending.
     */
    private boolean isStartRefresh;
    protected BasePromptView promptView;
    protected Context context;
    protected ListCallBack callBack;
    private boolean isLastPage;
    /**
     * When false, raw responses go to the callback's startParseJson or endParseJson and paging is
     * not updated here.
     */
    private boolean defaultParse = true;
    private PullToRefreshBase.Mode mode;

    /**
     * Each constructor sends the first request at once, so the callback must already supply its
     * URL, params and base view.
     */
    public BasePullToRefreshGridView(Context context, ListCallBack callBack, PullToRefreshBase.Mode mode) {
         this.create(context, callBack, mode);
         startRequest();

    }

    public BasePullToRefreshGridView(Context context, ListCallBack callBack) {
        this.create(context, callBack, PullToRefreshBase.Mode.BOTH);
        startRequest();

    }

    /**
     * defaultParse is stored before the first request is sent.
     */
    public BasePullToRefreshGridView(Context context, ListCallBack callBack, PullToRefreshBase.Mode mode, boolean defaultParse){
        this.defaultParse = defaultParse;
        this.create(context, callBack, mode);
        startRequest();

    }

    /**
     * callBack must be set before init, which finds the grid through callBack.getBaseView.
     */
    private void create(Context context, ListCallBack callBack, PullToRefreshBase.Mode mode){
        this.callBack = callBack;
        this.context = context;
        this.init();
        this.initProperty(mode);
    }

    public void setAdapter(ListAdapter adapter) {
        if(null != mPullRefreshGridView && null != adapter){
            mPullRefreshGridView.setAdapter(adapter);
        }
    }

    private void init() {
        mPullRefreshGridView = (PullToRefreshGridView) callBack.getBaseView()
                .findViewById(R.id.pull_refresh_grid);
    }

    private void initProperty(PullToRefreshBase.Mode mode) {
        isLastPage = false;
        this.mode = mode;
        mPullRefreshGridView.setMode(mode);
        isStartRefresh = true;
        setPageDefaultParams();
        mPullRefreshGridView.getRefreshableView().setAdapter( callBack.getAdapter() );
        promptView = new BasePromptView(context, this);
        mPullRefreshGridView.setEmptyView(promptView.getPromptView());
        refreshListener2();
    }

    /**
     * Defaults: 40 items per page starting at page 1, with 100 pages assumed until a top-load
     * response supplies its own paging.
     */
    private void setPageDefaultParams() {
        pageMgrBean = new PageMgrBean();
        pageMgrBean.setPageSize(40);
        pageMgrBean.setPageNumber(1);
        pageMgrBean.setTotalPage(100);
    }

    public void refreshListener2() {

        mPullRefreshGridView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<GridView> refreshView) {
                        if (!PhoneUtils.isNetworkOk(context)) {
                            promptView.displayNetworkError();
                            // An empty message has what 0, which reaches the default branch and
                            // only ends the refresh animation.
                            handler.obtainMessage().sendToTarget();
                        } else {
                            setStartParams();
                            startRequest();
                        }

                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<GridView> refreshView) {
                        if (!PhoneUtils.isNetworkOk(context)) {
                            promptView.displayNetworkError();
                            handler.obtainMessage().sendToTarget();
                        } else {
                            setEndParams();
                            // isLastPage has just been recomputed by setEndParams, so at the end
                            // of the list only the spinner is stopped.
                            if(isLastPage){
                                handler.obtainMessage().sendToTarget();
                            }else{
                                startRequest();
                            }
                        }

                    }
                });
    }

    /**
     * Field initializers run before the constructor body, so the handler exists when the
     * constructor calls startRequest; it runs on the constructing thread's looper.
     */
    protected Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                // 请求返回数据
                case 3:
                    LogUtils.getLogger().i((String)msg.obj);
                    // Routing by isStartRefresh and defaultParse: a top load parsed here clears
                    // the list and reads paging from the response, a later page appends; with
                    // defaultParse false the JSON goes to the callback unparsed.
                    if(isStartRefresh && defaultParse){
                        parseJsonFormStart((String) msg.obj);
                    }else if(isStartRefresh && !defaultParse){
                        callBack.startParseJson((String) msg.obj);
                    }else if(!isStartRefresh && defaultParse){

                        parseJsonFormEnd((String) msg.obj);
                    }else if(!isStartRefresh && !defaultParse){
                        callBack.endParseJson((String) msg.obj);
                    }

                    break;
                // Both codes show a service error and end the refresh.
                case 7:
                    promptView.displayServiceError();
                    mPullRefreshGridView.onRefreshComplete();
                    break;
                case 4:
                    promptView.displayServiceError();
                    mPullRefreshGridView.onRefreshComplete();
                	break;
                // 请求开始
                case 1:
                    promptView.displayLoad();
                    break;
                default:
                    mPullRefreshGridView.onRefreshComplete();
                    break;
            }
            return true;
        }
    });

    public void startRequest() {
        // Checked again here because the prompt view's refresh calls this directly.
        if (!PhoneUtils.isNetworkOk(context)) {
            promptView.displayNetworkError();
            return ;
        }
        RequestTask.task(
                callBack.requestTaskUrl(),
                callBack.requestTaskParams(requestTaskParams()),
                handler
        );
    }

    /**
     * With no paging bean yet, defaults are built and flagged onePage, which stops page increments
     * and makes each parse replace the list.
     */
    public Map<String, Object> requestTaskParams() {
        if (null == pageMgrBean) {
            setPageDefaultParams();
            pageMgrBean.setOnePage(true);
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("pageNumber", pageMgrBean.getPageNumber());
        params.put("pageSize", pageMgrBean.getPageSize());
        params.put("city_id", "");
        return params;
    }

    /**
     * The response carries the paging fields, so it replaces pageMgrBean before the shared
     * append-and-advance path runs.
     */
    private void parseJsonFormStart(final String json) {
        callBack.getList().clear();
        pageMgrBean = JsonUtils.parseToObjectBean(json, PageMgrBean.class);
        this.parseJsonFormEnd(json);
    }

    private void parseJsonFormEnd(final String json) {
        parse(json);
        if (null != pageMgrBean && !pageMgrBean.isOnePage()) {
            // Advances to the page to request next; e.g. after page 3 parses, pageNumber becomes
            // 4.
            pageMgrBean.setPageNumber(pageMgrBean.getPageNumber() + 1);
        }
    }

    private void parse(final String res) {
        String dataStr = JsonUtils.getKeyResult(res, "list");
        // Uses the value under the list key when present, else treats the whole response as the
        // list.
        String listJson = TextUtils.isEmpty(dataStr)?res:dataStr;
        if(null != pageMgrBean && pageMgrBean.isOnePage()){
            callBack.getList().clear();
        }
        callBack.getList().addAll(JsonUtils.parseToObjectList(listJson,  callBack.parseClass()));
        callBack.getAdapter().notifyDataSetChanged();
        // An empty list shows the empty prompt, which is the grid's empty view.
        if (ListUtils.isEmpty( callBack.getList() )) {
            promptView.displayEmpty();
        }
        mPullRefreshGridView.onRefreshComplete();
    }

    public void setStartParams() {
        if (null == pageMgrBean)
            this.setPageDefaultParams();
        pageMgrBean.setPageNumber(1);
        // The mode is reset to the one chosen at construction.
        mPullRefreshGridView.setMode(mode);
        isStartRefresh = true;
        // Clearing isLastPage lets pull-up request again after a reset.
        isLastPage = false;
    }

    public PageMgrBean getPageMgrBean() {
        return pageMgrBean;
    }

    public void setPageMgrBean(PageMgrBean pageMgrBean) {
        this.pageMgrBean = pageMgrBean;
    }

    /**
     * Worked case: totalPage 3 and pageNumber 4 after page 3 loaded gives 4 - 1 >= 3, so last
     * page; with pageNumber 3, 2 >= 3 fails and page 3 is requested.
     */
    public void setEndParams() {
        isStartRefresh = false;
        if (null != pageMgrBean ) {
            if((pageMgrBean.getPageNumber() - 1) >= pageMgrBean.getTotalPage()){
                isLastPage = true;
            }
        }

    }

    public void refreshComplete() {
        mPullRefreshGridView.onRefreshComplete();
    }

    public GridView getGridView() {
        return mPullRefreshGridView.getRefreshableView();
    }

    /**
     * PromptOnclickCallBack hook; refetches the current pageNumber without resetting paging or
     * isStartRefresh.
     */
    @Override
    public void refresh(int promptType) {
        LogUtils.getLogger().i("re start request ");
        startRequest();
    }

    public BasePromptView getPromptView() {
        return promptView;
    }

    /**
     * With defaultParse false paging is not updated here, so this is how the callback makes
     * pull-up stop requesting.
     */
    public void setLastPage(boolean lastPage) {
        isLastPage = lastPage;
    }
}
