/*
 * Shows a pull-to-refresh list of training classes and caches it locally, keyed by the subclass's
 * menu type and pager type. createObject builds the list, adapter, list view and request handler
 * before the base view is created. Tapping a row requests that class's detail, and onSuccess hands
 * the parsed reply to the role check that opens the next screen. onDestroy replaces the stored
 * cache with the current list, and updateSaveData writes it.
 */
package com.pelvolix.mlds.business.train.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.train.adapter.TrainAdapter;
import com.pelvolix.mlds.business.train.bean.TrainClassBean;
import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage;
import com.pelvolix.mlds.business.train.controller.TrainParseJsonHandler;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;
import com.pelvolix.mlds.component.listcache.ListCacheUtils;
import com.pelvolix.mlds.component.listcache.UpdateBeanInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * Class Des: 培训列表
 */
public abstract class BaseTrainFragment extends RefreshCarchFragment implements ListCallBack, LoadRequesHandlerCallBack, AdapterView.OnItemClickListener, UpdateBeanInterface{

    public static final int CLASS_STATE_END = 3;
    private BasePullToRefreshListView listView;
    private TrainAdapter adapter;
    private List list ;
    private BaseLoadRequestHandler requestHandle;
    protected View baseView;
    private int classState = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // createObject runs first so the list, adapter and list view exist before
        // super.onCreateView runs.
        createObject();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void createObject(){
        list = new ArrayList();
        adapter = new TrainAdapter(getActivity(),list,getMenuType(),getPagerType());
        listView = new BasePullToRefreshListView(getActivity(),BaseTrainFragment.this, PullToRefreshBase.Mode.BOTH);
        // The flag from the base class is passed to the first load, and refreshCarchData later
        // sets it so the cached data is refreshed only once.
        refreshCarchData = getFragmentCarchType(BaseTrainFragment.this);
        listView.fristLoadRequest(refreshCarchData);
        listView.getListView().setOnItemClickListener(this);
        listView.getListView().setDividerHeight(0);
        requestHandle = new BaseLoadRequestHandler(getActivity(),this);

    }
    public abstract String getMenuType();

    public abstract String getPagerType();
    @Override
    public View getBaseView() {
        return baseView;
    }

    @Override
    public void onDestroy() {
        // An empty list leaves the existing cache untouched; otherwise the old rows for this menu
        // and pager type are deleted before the current list is saved.
        if (!ListUtils.isEmpty(list)) {
            ListCacheUtils.delete(TrainClassBean.class, getMenuType(), getPagerType());
            ListCacheUtils.saveCache(list,BaseTrainFragment.this);

        }
        super.onDestroy();
    }

    @Override
    public void onSuccess(Map<String, Object> map, String json) {
        CurrentUserRoleManage.intoDetail(getActivity(), TrainParseJsonHandler.parseJson(json));
    }

    @Override
    public void startParseJson(String json) {

    }
    @Override
    public void endParseJson(String json) {

    }

    @Override
    public Class<?> parseClass() {
        return TrainClassBean.class;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public List getList() {
        return list;
    }

    @Override
    public void updateSaveData(List<?> list, int saveNumber) {
        List<TrainClassBean> datas = new ArrayList();
        // The counter starts at 1, so at most saveNumber beans are saved. For example, with
        // saveNumber 2, beans one and two are added, and the third is tagged but then stops the
        // loop without being added.
        int i = 1;
        for(TrainClassBean bean:(List<TrainClassBean>)list){
            bean.setCate_type(getMenuType());
            bean.setIndicate_status(getPagerType());
            bean.setSave_cache_user_id(ZXYApplication.getUserId_2());
            bean.setSave_cache_org(ZXYApplication.getLogin_Org());
            // Beans that were already stored have their base id reset before the batch save.
            if(bean.isSaved()){
                bean.resetBaseObjId();
            }
            if(i > saveNumber){
                break;
            }
            i++;
            datas.add(bean);
        }
        DataSupport.saveAll(datas);
    }

    @Override
    public List loadLocalCache() {
        // The cached rows are loaded straight into the list through refreshData; the return value
        // is always null.
        ListCacheUtils.refreshData(list,ListCacheUtils.loadLocalCache(TrainClassBean.class,getMenuType(),getPagerType()),listView);
        return null;
    }

    @Override
    public void refreshCarchData() {
        // Runs at most once per flag reset, and only when the list view reports cached data.
        if(!refreshCarchData && listView.isHasCarchData()){
            refreshCarchData = true;
            listView.refreshCarchData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The click position is one ahead of the data index, so position 1 maps to list index 0.
        params.put("train_class", list.get(position - 1));
        requestHandle.sendRequest(RequestTask.getUrl("train/class/classDetail"), TrianRequestParams.trianDetail(
                ((TrainClassBean)list.get(position - 1)).getMy_id()), params);
    }

    public void setClassState(int classState) {
        this.classState = classState;
    }
    @Override
    public String setMobclickAgentName() {
        return "MainScreen";
    }
}
