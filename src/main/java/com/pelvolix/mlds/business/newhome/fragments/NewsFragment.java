/*
 * Shows a pull-to-refresh news list with a banner header, fetching pages from the "news/newsList"
 * endpoint through a BaseLoadRequestHandler that calls back into this fragment for the URL,
 * parameters, parse class, adapter and data list. initView creates the NewCache first, then
 * createObject wires the list view, adapter and banner header and fills the banner from that
 * cache. Each time request parameters are built, the banner is refreshed again on the main thread.
 * On destroy a non-empty list replaces the stored NewsBean cache, with this fragment passed as the
 * UpdateBeanInterface whose updateSaveData writes the rows, and loadLocalCache puts cached rows
 * back into the list. Tapping a row opens it in BaseHTMLActivity and records a click statistic.
 */
package com.pelvolix.mlds.business.newhome.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.home.bean.BannerBean;
import com.pelvolix.mlds.business.home.view.HomeBannerLayout;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.newhome.adapter.ConsultAdapter;
import com.pelvolix.mlds.business.newhome.cache.NewCache;
import com.pelvolix.mlds.business.news.bean.NewsBean;
import com.pelvolix.mlds.common.base.activity.BaseHTMLActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.bean.HTMLParamsBean;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.listcache.ListCacheUtils;
import com.pelvolix.mlds.component.listcache.UpdateBeanInterface;
import com.pelvolix.mlds.component.third.statistics.StatisticsClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 描   述:新闻
 */

public class NewsFragment extends SimpleFragment implements ListCallBack,
        LoadRequesHandlerCallBack, AdapterView.OnItemClickListener,
        UpdateBeanInterface, NewCache.CacheCallBack {

    private BasePullToRefreshListView listView;                         //带下拉加载、更多的ListView
    /**
     * The same instance is given to ConsultAdapter and returned by getList, so whatever fills it
     * is what the adapter shows.
     */
    protected List list;                                                //ListView的数据集
    protected BaseLoadRequestHandler requestHandle;
    private ConsultAdapter adapter;                                     //适配器
    private HomeBannerLayout bannerLayout;
    private NewCache newCache;
    private List<BannerBean> bannerBeans;
    private FrameLayout frameLayout;
    private View line;
    /**
     * Bound to the main looper so getLoad, which changes view visibility, runs on the UI thread
     * whatever thread builds the request parameters.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void initView() {
        // Must exist before createObject, because createObject ends with getLoad, which reads
        // banners from it.
        newCache = new NewCache(getActivity(), this);
        createObject();
    }

    @Override
    protected void initEvent() {

    }

    private void createObject() {
        baseView.findViewById(R.id.title_bar_layout).setVisibility(View.GONE);
        list = new ArrayList();
        adapter = new ConsultAdapter(getActivity(), list);

        // Mode.BOTH enables both pull-down refresh and pull-up load-more; this fragment is the
        // ListCallBack.
        listView = new BasePullToRefreshListView(getActivity(), this,
                PullToRefreshBase.Mode.BOTH);                                      //实例化ListView
        listView.getListView().setOnItemClickListener(this);                        //监听item点击
        listView.getListView().setBackgroundColor(0xffffffff);

        listView.setAdapter(adapter);                                       //设置适配器
        listView.getPromptView().displayLoad();                             //显示正在加载的动画

        // This fragment is passed as the LoadRequesHandlerCallBack that supplies URL, params and
        // parse class.
        requestHandle = new BaseLoadRequestHandler(getActivity(),this);     //自定义请求操做

        // The header is a FrameLayout so the 1dp divider can be laid over the bottom edge of the
        // banner.
        frameLayout = new FrameLayout(getActivity());
        listView.getListView().addHeaderView(frameLayout);
        bannerLayout = new HomeBannerLayout(getContext(), true);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        params.topMargin = DisplayUtils.dip2px(getContext(), 8);
        params.bottomMargin = DisplayUtils.dip2px(getContext(), 5);
        frameLayout.addView(bannerLayout, params);
        line = new View(getActivity());
        line.setBackgroundColor(Color.rgb(238, 238, 238));
        FrameLayout.LayoutParams lineParams = new FrameLayout.LayoutParams(-1, DisplayUtils.dip2px(getContext(), 1));
        lineParams.gravity = Gravity.BOTTOM;
        frameLayout.addView(line, lineParams);
        getLoad();
    }

    /**
     * Hides the banner when the cached list is empty, otherwise shows it with that list; called
     * once at creation and again before every request.
     */
    private void getLoad() {
        bannerBeans = newCache.getNewsBanners();
        if (ListUtils.isEmpty(bannerBeans)){
            bannerLayout.setVisibility(View.GONE);
        } else {
            bannerLayout.setVisibility(View.VISIBLE);
            bannerLayout.setNoCacheViewList(bannerBeans);
        }
    }

    @Override
    public void loadData() {
        Log.d("huangjun", "NewsFragment loadData");
        listView.fristLoadRequest(false);
    }

    /**
     * 保存缓存
     */
    @Override
    public void onDestroy() {
        // delete and save only run for a non-empty list, so leaving with nothing loaded keeps the
        // earlier cache.
        if (!ListUtils.isEmpty(list)) {
            // Old NewsBean rows are deleted first so the saved page replaces them instead of
            // adding to them.
            ListCacheUtils.delete(NewsBean.class);
            ListCacheUtils.saveCache(list, this);
        }
        super.onDestroy();
    }


    @Override
    public String requestTaskUrl() {
        return RequestTask.getUrl("news/newsList");
    }

    @Override
    public Map<String, Object> requestTaskParams(Map<String, Object> params) {
        // Posted rather than called directly so the banner is updated on the UI thread; the params
        // map is returned unchanged.
        handler.post(new Runnable() {
            @Override
            public void run() {
                getLoad();
            }
        });
        return params;
    }

    @Override
    public void onSuccess(Map<String, Object> params, String json) {

    }

    @Override
    public void startParseJson(String data) {

    }

    @Override
    public void endParseJson(String json) {

    }

    @Override
    public Class<?> parseClass() {
        // Tells the request handler to parse the response into NewsBean items.
        return NewsBean.class;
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
    public View getBaseView() {
        return baseView;
    }

    /**
     * 保存缓存
     */
    @Override
    public void updateSaveData(List<?> listParam, int maxNumber) {
        // Stamps each bean with the current user id and org and keeps at most maxNumber of them;
        // for example, with maxNumber 2 and three beans, i is 1 and 2 for the first two, which are
        // added, and 3 for the third, which breaks before adding, so two rows are saved, while
        // maxNumber 0 saves none.
        List listSave = new ArrayList();
        int i = 1;
        for (NewsBean t : (List<NewsBean>) listParam) {
            NewsBean tt = t;
            tt.setSave_cache_user_id(ZXYApplication.getUserId_2());
            tt.setSave_cache_org(ZXYApplication.getLogin_Org());

            // LitePal's resetBaseObjId clears the stored id so saveAll inserts a fresh row; the
            // old rows were already deleted in onDestroy.
            if (tt.isSaved()) {
                tt.resetBaseObjId();
            }

            if (i > maxNumber) {
                break;
            }
            i++;
            listSave.add(tt);
        }
        DataSupport.saveAll(listSave);
    }

    @Override
    public List loadLocalCache() {
        // Cached rows are delivered by refilling the shared list and refreshing listView, so the
        // null return carries no data.
        ListCacheUtils.refreshData(list,
                ListCacheUtils.loadLocalCache(NewsBean.class), listView);
        return null;
    }

    /**
     * ListView 点击事件 咨询
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The parent's adapter counts the header row; for that row getItem returns null, and the
        // check below ignores the tap.
        NewsBean bean = (NewsBean) parent.getAdapter().getItem(position);
        if (bean == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), BaseHTMLActivity.class);
        // Concatenating with "" turns the url and name into Strings for HTMLParamsBean; a null
        // value becomes the text "null".
        intent.putExtra("serializeEntity", new HTMLParamsBean("" + bean.getUrl(), "" + bean.getName()));
        intent.putExtra("cover", bean.getCover());
        intent.putExtra("id", bean.getMy_id());
        intent.putExtra("description", bean.getDescription());
        intent.putExtra("type", "new");
        ActivityUtils.startActivity(getActivity(), intent);
        StatisticsClick.statisticsClick(13, bean.getMy_id());
    }

    @Override
    public int getLayout() {
        return R.layout.new_activity_main;
    }

    @Override
    public void onBanner(List<BannerBean> bannerBeans) {

    }
}
