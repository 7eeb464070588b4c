/*
 * Shows the user's mall addresses in a pull-to-refresh list and hands the tapped one back to the
 * caller as the "address" extra with RESULT_OK. The activity acts as its own ListCallBack:
 * BasePullToRefreshListView gets the request URL, the sid parameters, the adapter and the list
 * from it, and the response JSON comes back through startParseJson or endParseJson, which both
 * replace the contents of data. getLayout inflates baseView before onCreate sets it as content,
 * and onResume restarts the request so the list reloads each time the screen comes back into view.
 */
package com.pelvolix.mlds.business.maket.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.maket.adapter.AddressAdapter;
import com.pelvolix.mlds.business.maket.base.MaketBaseActivity;
import com.pelvolix.mlds.business.maket.bean.AddressBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddressActivity extends MaketBaseActivity implements ListCallBack,AdapterView.OnItemClickListener {
    private BasePullToRefreshListView listView;
    /**
     * The same list object is given to AddressAdapter and returned by getList, so the parse
     * callbacks refill it in place.
     */
    private ArrayList<AddressBean> data =new ArrayList<AddressBean>();
    private AddressAdapter addressAdapter;
    private View baseView;
    private TextView addressAddBtn;
    private TitleView titleBarLayout;

    @Override
    public View getLayout() {
        baseView = InflaterUtils.inflater(this,R.layout.address_layout);
        return baseView;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // Uses the view that getLayout stored in baseView, so getLayout must have run before this
       // line.
       setContentView(baseView);
       init();
    }

    private void init(){
        // Must run before initBtn, which attaches its listener to the button found here.
        findView();
        initTitle();
        initItem();
        initBtn();

    }

    @Override
    protected void onResume() {//每次回到界面都要刷新
        // Runs on every resume, including the first one, so the list also reloads after coming
        // back from NewAddressActivity.
        listView.startRequest();
        super.onResume();
    }

    //地址添加 按钮监听
    private void initBtn() {
        addressAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(AddressActivity.this,NewAddressActivity.class);
                i.putExtra("addresstype",0);
                startActivity(i);
            }
        });
    }

    private void initItem() {
        addressAdapter = new AddressAdapter(this,data);
        // Passing this activity as the ListCallBack lets the list view get its URL, parameters,
        // adapter and parse callbacks from the methods below; Mode.BOTH enables pulling from
        // either end.
        listView = new BasePullToRefreshListView(this,this, PullToRefreshBase.Mode.BOTH,false);
        listView.getmPullRefreshListView().setOnItemClickListener(this);
        addressAdapter.setListView(listView);
    }

    private void initTitle() {
        maketTitleNameTv.setText(ResourceUtils.getString(R.string.choose_address));
    }

    private void findView() {
        addressAddBtn =  (TextView)baseView.findViewById(R.id.address_add_btn);
    }

    @Override
    public String requestTaskUrl() {
        return RequestTask.getUrl("mall/addressList");
    }

    @Override
    public Map<String, Object> requestTaskParams(Map<String, Object> params) {
        return BaseRequestParams.sidParams();
    }

    @Override
    public Class<?> parseClass() {
        return AddressBean.class;
    }

    @Override
    public void startParseJson(String json) {
        List<AddressBean> addressList =JsonUtils.parseToObjectList(json,AddressBean.class);
        // The list is cleared and refilled rather than replaced, so the adapter and getList keep
        // sharing one object; each response fully replaces the previous addresses.
        if(data != null){
            data.clear();
        }else{
            data = new ArrayList<AddressBean>();
        }
        data.addAll(addressList);
        addressAdapter.notifyDataSetChanged();
        listView.refreshComplete();
        // An empty response shows the empty prompt after the refresh indicator is closed.
        if(data.size() ==0){
            listView.getPromptView().displayEmpty();
        }
    }

    @Override
    public void endParseJson(String json) {
        // Same handling as startParseJson: the whole response replaces the list.
        List<AddressBean> addressList =JsonUtils.parseToObjectList(json,AddressBean.class);
        if(data != null){
            data.clear();
        }else{
            data = new ArrayList<AddressBean>();
        }
        data.addAll(addressList);
        addressAdapter.notifyDataSetChanged();
        listView.refreshComplete();
        if(data.size() ==0){
            listView.getPromptView().displayEmpty();
        }
    }

    @Override
    public ListAdapter getAdapter() {
        return addressAdapter;
    }

    @Override
    public List loadLocalCache() {
        // No cached addresses are offered, so only the network request fills the list.
        return null;
    }

    @Override
    public List getList() {
        return data;
    }

    @Override
    public View getBaseView() {
        return baseView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent();
        // List positions are one ahead of data indices: position 1 returns data.get(0).
        i.putExtra("address",data.get(position-1));
        setResult(RESULT_OK,i);
        finish();
    }
}
