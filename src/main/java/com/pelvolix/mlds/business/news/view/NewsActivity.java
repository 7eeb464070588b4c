/*
 * Displays a pull-to-refresh list of NewsBean items fetched from "news/newsList" and opens a
 * tapped item in BaseHTMLActivity. The activity is the callback for BasePullToRefreshListView,
 * which asks it for the list, adapter and base view. It is also the callback for
 * BaseLoadRequestHandler, which asks it for the URL, params and parse class. The list, adapter and
 * local cache all share one list: onDestroy writes it to the cache, and loadLocalCache reads the
 * cache back into it.
 */
package com.pelvolix.mlds.business.news.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.news.adapter.NewsAdapter;
import com.pelvolix.mlds.business.news.bean.NewsBean;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.activity.BaseHTMLActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.bean.HTMLParamsBean;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.listcache.ListCacheUtils;
import com.pelvolix.mlds.component.listcache.UpdateBeanInterface;
import com.pelvolix.mlds.component.third.statistics.StatisticsClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class NewsActivity extends BaseActivity implements ListCallBack, LoadRequesHandlerCallBack, AdapterView.OnItemClickListener, UpdateBeanInterface {

    private NewsAdapter adapter;
    private BasePullToRefreshListView listView;
    /**
     * Created once in createObject and passed to the adapter. getList and refreshData work on this
     * same instance, so any change to it shows up in the adapter's rows.
     */
    protected List list;
    protected BaseLoadRequestHandler requestHandle;
    private View baseView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseView= InflaterUtils.inflater(this,R.layout.new_activity_main);
        setContentView(baseView);
        createObject();
    }
    private void createObject(){
        // list and adapter are set before the list view and its first load request are created,
        // because the getList and getAdapter callbacks return these fields.
        this.list = new ArrayList();
        this.adapter = new NewsAdapter(this, list);
        listView = new BasePullToRefreshListView(this, this, PullToRefreshBase.Mode.BOTH);

        listView.fristLoadRequest();

        listView.getListView().setOnItemClickListener(this);
        requestHandle = new BaseLoadRequestHandler(this, this);

        // titleShowName comes from BaseActivity; when it is non-empty it replaces the default news
        // title.
        if(!StringUtils.isEmpty(titleShowName)){
            TitleView title=(TitleView) findViewById(R.id.title_bar_layout);
            title.setTitleAndBackEvent(titleShowName);
        }else{
            TitleView title=(TitleView) findViewById(R.id.title_bar_layout);
            title.setTitleAndBackEvent(ResourceUtils.getString(R.string.main_menu_news));
        }
    }

    /**
     * 保存缓存
     */
    @Override
    public void onDestroy() {
        // Only a non-empty list replaces the cache, so an empty screen leaves the rows cached
        // earlier in place.
        if (!ListUtils.isEmpty(list)) {
            // Stored NewsBean rows are deleted before saving, so the new list does not pile up on
            // top of the old one.
            ListCacheUtils.delete(NewsBean.class);
            ListCacheUtils.saveCache(list, this);
        }
        super.onDestroy();
    }
    /**	接口回调		**/
    @Override
    public String requestTaskUrl() {
        // The relative path is turned into a full request URL by RequestTask.getUrl.
        return RequestTask.getUrl("news/newsList");
    }
    /**	接口回调		**/
    @Override
    public Map<String, Object> requestTaskParams(Map<String, Object> params) {
        // Request params are passed through unchanged.
        return params;
    }
    /**	接口回调		**/
    @Override
    public void onSuccess(Map<String, Object> params, String successJson) {

    }
    /**	接口回调		**/
    @Override
    public void startParseJson(String successJson) {

    }
    @Override
    public void endParseJson(String successJson) {

    }
    /**	接口回调		**/
    @Override
    public Class<?> parseClass() {
        // Each item in the response is parsed into a NewsBean.
        return NewsBean.class;
    }
    /**	接口回调		**/
    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    /**	接口回调		**/
    @Override
    public List getList() {
        return list;
    }

    @Override
    public View getBaseView() {
        return baseView;
    }

    @Override
    public void updateSaveData(List<?> list, int count) {
        // Saves at most count beans, each stamped with the current user id and org. position
        // starts at 1 and is checked before each add. With count 2, beans 1 and 2 are added; on
        // bean 3, position is 3, which is more than 2, so the loop stops. That third bean has
        // still been stamped, but it is not saved. With count 0, nothing is saved.
        List saveBeans = new ArrayList<NewsBean>();
        int position = 1;
        for (Object object : list) {
            NewsBean bean = (NewsBean) object;
            bean.setSave_cache_user_id(ZXYApplication.getUserId_2());
            bean.setSave_cache_org(ZXYApplication.getLogin_Org());
            // A bean that was already stored has its LitePal id reset, so saveAll inserts it as a
            // new row instead of updating the old one.
            if (bean.isSaved()) {
                bean.resetBaseObjId();
            }
            if (position > count) {
                break;
            }
            position++;
            saveBeans.add(bean);
        }
        DataSupport.saveAll(saveBeans);
    }

    @Override
    public List loadLocalCache() {
        List<NewsBean> list = ListCacheUtils.loadLocalCache(NewsBean.class);
        ListCacheUtils.refreshData(this.list, list, listView);
        // The cached beans reach the screen through refreshData, which fills this.list; the return
        // value is always null.
        return null;
    }

    /** 接口回调 item点击事件 **/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Item positions are one ahead of indexes in list, so position - 1 picks the tapped bean:
        // tapping the first row gives position 1, which reads list.get(0).
        Intent intent = new Intent(NewsActivity.this,BaseHTMLActivity.class);
        // 包装成HTMLParamsBean并序列化传值
        intent.putExtra("serializeEntity", new HTMLParamsBean(""+((NewsBean) list.get(position - 1)).getUrl(), ""+((NewsBean) list.get(position - 1)).getName()));
        intent.putExtra("cover", ((NewsBean) list.get(position - 1)).getCover());
        intent.putExtra("id", ((NewsBean) list.get(position - 1)).getMy_id());
        intent.putExtra("description", ((NewsBean) list.get(position - 1)).getDescription());
        intent.putExtra("type", "new");
        ActivityUtils.startActivity(NewsActivity.this,intent);
        // Records a click statistic keyed by the item's my_id.
        StatisticsClick.statisticsClick(13, ((NewsBean) list.get(position - 1)).getMy_id());
    }
}
