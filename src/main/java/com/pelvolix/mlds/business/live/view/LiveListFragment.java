/*
 * Shows one tab of the live list. initEvent reads the "TAG" argument, wraps a LiveAdapter in a
 * pull-to-refresh list that works in both directions, and wires row taps. The pull-to-refresh view
 * then calls back through the ListCallBack methods for the URL, the parameters, the bean class,
 * the adapter and the backing list. A row tap sends a detail request for that item, and the
 * success callback opens the live page with the returned JSON. initEvent must run before loadData,
 * which uses the list view it creates.
 */
package com.pelvolix.mlds.business.live.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.live.adapter.LiveAdapter;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LiveListFragment extends SimpleFragment implements ListCallBack{
    private BasePullToRefreshListView mPullRefreshListView;
    private LiveAdapter adapter;
    /**
     * The same instance is given to the adapter and returned by getList, so entries added through
     * getList appear in the adapter.
     */
    private List<Object> list = new ArrayList<Object>();
    private ListView listView;
    private String tag;
    private BaseLoadRequestHandler requestHandle;

    @Override
    public int getLayout() {
        return R.layout.common_refresh_list;
    }

    @Override
    protected void initEvent() {
        Bundle bundle=this.getArguments();
        // The fragment must be created with an arguments bundle, as LiveListActivity does; without
        // one, getArguments returns null and this line throws.
        tag = bundle.getString("TAG");
        mPullRefreshListView = new BasePullToRefreshListView(getActivity(), this, PullToRefreshBase.Mode.BOTH);
        adapter = new LiveAdapter(getActivity(),list,"","");
        listView=mPullRefreshListView.getListView();
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        listView.setDivider(null);
        requestHandle = new BaseLoadRequestHandler(getActivity(), new LoadRequesHandlerCallBack() {
            @Override
            public void onSuccess(Map<String, Object> params, String json) {
                ActivityUtils.startLiveHtmlActivity(json,getContext());
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reading the item through parent.getAdapter() keeps positions correct if the list
                // view has header views, since that adapter counts them.
                LiveBean bean= (LiveBean) parent.getAdapter().getItem(position);
                Map<String, Object> params= TrianRequestParams.liveDetail(bean.getMy_id());
                // Same uuseeFactory value as the list request in requestTaskParams.
                params.put("uuseeFactory",1);
                requestHandle.sendRequest(RequestTask.getUrl("gensee/getGenseeDetail"), params);
            }
        });
    }

    @Override
    public String requestTaskUrl() {
        return RequestTask.getUrl("gensee/getGenseeList");
    }

    @Override
    public Map<String, Object> requestTaskParams(Map<String, Object> params) {
        // The tag picks the status filter: LIVE_CONDUCT sends "-3", LIVE_COMPLETE sends "1", and
        // any other tag sends no status; a null tag throws on equals.
        params.put("uuseeFactory",1);
        if(tag.equals("LIVE_CONDUCT")){ //进行中
            params.put("status", "-3");
        }
        else if(tag.equals("LIVE_COMPLETE")){ //已结束
            params.put("status", "1");
        }

        return params;
    }

    @Override
    public Class<?> parseClass() {
        return LiveBean.class;
    }

    @Override
    public List loadLocalCache() {
        // Returns null, so no cached list is offered before the network request.
        return null;
    }

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public List getList() {
        return list;
    }

    @Override
    public View getBaseView() {
        return baseView;
    }

    @Override
    public void loadData() {
        super.loadData();
        mPullRefreshListView.fristLoadRequest(false);
    }

    @Override
    public void startParseJson(String json) {

    }

    @Override
    public void endParseJson(String json) {

    }

}
