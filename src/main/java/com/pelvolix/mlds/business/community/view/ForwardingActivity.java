/*
 * Lets the user pick one target from a server-supplied list and forward the post passed in the
 * intent to it. onCreate reads the post and community beans from the intent, then builds the
 * adapter before the list view because the list view is built with this activity as its callback,
 * and reads the adapter and backing list from it. The list view loads rows from the forwardList
 * endpoint and parses them as ClassInfoBean. The send button posts the post id and the chosen row
 * id through a separate request handler. That handler's success callback shows a toast and closes
 * the screen.
 */
package com.pelvolix.mlds.business.community.view;

import android.os.Bundle;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.community.adapter.CommunityForwardAdapter;
import com.pelvolix.mlds.business.community.bean.ClassInfoBean;
import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.community.bean.CommunityTalkBean;
import com.pelvolix.mlds.common.base.activity.BaseActionbarActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.utils.ActionBarUtils;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.CommunityRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 帖子UI - 转发设置
 */
public class ForwardingActivity extends BaseActionbarActivity implements ListCallBack,
        LoadRequesHandlerCallBack {

    /**@decrite 视图总成*/
    private View baseView;

    /**@decrite adapter*/
    private CommunityForwardAdapter adapter;

    /**@decrite list实体*/
    private List list;

    /**@decrite 请求句柄*/
    private BaseLoadRequestHandler requestHandle;

    /**@decrite 请求开始和结束封装*/
    private BasePullToRefreshListView mPullRefreshListView;

    /**@decrite 传参 - 帖子*/
    private CommunityTalkBean bean;

    /**@decrite 传参 - 社区*/
    private CommunityBean communityBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both intent extras are needed later: the post's id is used by send() and the community's
        // id by requestTaskParams.
        this.bean=(CommunityTalkBean) getIntent().getSerializableExtra("serializeEntity");
        this.communityBean=(CommunityBean) getIntent().getSerializableExtra("CommunityBean");
        // baseView is inflated before super.onCreate, so getBaseView already returns the real view
        // if the base activity asks for it while creating itself.
        baseView = InflaterUtils.inflater(this,R.layout.community_activity_forwarding);
        super.onCreate(savedInstanceState);
        setContentView(baseView);
        // Must run before initWidgetView: the list view gets its adapter and list from
        // getAdapter() and getList(), which would return null before this call.
        initAdatper();
        initWidgetView();
    }

    /**
     * 初始化控件
     */
    private void initWidgetView(){
        mPullRefreshListView = new BasePullToRefreshListView(this,
                this, PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.otherLoadRequest();
        // Handles only the forward request made by send(); its result comes back to onSuccess.
        requestHandle = new BaseLoadRequestHandler(this, this);
        super.displaySendBtn(R.string.send);
        ActionBarUtils.getSendView(baseView)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        send();
                    }
                });
    }

    /**
     * 发表
     */
    private void send(){
        if(PhoneUtils.isNetworkOk(this)){
        	if(adapter==null){
                ToastUtils.show(this,
                        ResourceUtils.getString(R.string.xyq_empty_class));
                return;
        	}
            // getChooseItemId gives null when no row is selected, and send() then shows the same
            // "empty" message as for a missing adapter.
            String id= adapter.getChooseItemId();
        	if(id==null){
                ToastUtils.show(this,
                        ResourceUtils.getString(R.string.xyq_empty_class));
                return;
        	}
            // The forward body pairs the post id from the intent with the selected row id.
            requestHandle.sendRequest(RequestTask.getUrl("community/trends/forward"),
            		CommunityRequestParams.forward(bean.getMy_id(),id));
        }else{
            ToastUtils.show(this,
                    ResourceUtils.getString(R.string.common_network_wrong));
        }
    }

    /**
     * 初始化adapter
     */
    private void initAdatper(){
        list=new ArrayList<>();
        adapter=new CommunityForwardAdapter(this,list);
    }

    @Override
    public View getBaseView() {
        return baseView;
    }

    @Override
    public String actionBarTitle() {
        return ResourceUtils.getString(R.string.xyq_classmete_select);
    }

    @Override
    public void onSuccess(Map<String, Object> params, String result) {
        ToastUtils.show(this,ResourceUtils.getString(R.string.xyq_send_success));
         ActivityUtils.finishActivity(this);
    }

    @Override
    public Class<?> parseClass() {
        // Each row of the forward list response is parsed into a ClassInfoBean.
        return ClassInfoBean.class;
    }

    @Override
    public String requestTaskUrl() {
        return RequestTask.getUrl("community/trends/forwardList");
    }

    @Override
    public Map<String, Object> requestTaskParams(Map<String, Object> params) {
        // Adds the community id to the paging parameters the list view passes in, and returns the
        // same map.
        params.put("communityId", communityBean.getMy_id());
        return params;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void startParseJson(String jsonStr) {

    }

    @Override
    public void endParseJson(String jsonStr) {

    }

    @Override
    public List loadLocalCache() {
        // With no local cache, the list shows only what the server returns.
        return null;
    }

    @Override
    public List getList() {
        return list;
    }


}
