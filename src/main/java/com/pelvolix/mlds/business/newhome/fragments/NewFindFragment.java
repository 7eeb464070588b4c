/*
 * Builds the discovery page from server configuration. initEvent sends one request for the
 * active-tab config with the session parameters. onSuccess parses the JSON into NewHomeShowBean
 * items and passes them to initLayout. initLayout makes a page for each recognised key, then wires
 * those pages into a ViewPager and a tab strip: 润答 and 投票 both become a RunDaFragment with a URL
 * argument, 资讯 becomes a NewsFragment, and 摇一摇 becomes a ShakeFrament. Entries with any other key
 * get no tab.
 */
package com.pelvolix.mlds.business.newhome.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.com.crc.mlearning.R;

import com.astuetz.PagerSlidingTabStrip;
import com.pelvolix.mlds.business.newhome.adapter.ViewPagerAdapter;
import com.pelvolix.mlds.business.newhome.beans.NewHomeShowBean;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.Util;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.wlf.filedownloader.util.UrlUtil;

/**
 * Tabs come from the server's active-tab config, one per returned entry with a handled key, in the order returned.
 */
public class NewFindFragment extends SimpleFragment {

    private PagerSlidingTabStrip pagerSlidingTabStrip;
    private ViewPager viewPager;
    private ProgressBar loadProgress;

    /**
     * Page fragments for the adapter. initLayout clears this list first, so a repeated response
     * replaces the pages instead of adding to them.
     */
    private List<Fragment> list = new ArrayList<Fragment>();

    private Handler handler = new Handler();
    private ViewPagerAdapter viewPagerAdapter;

    private BaseLoadRequestHandler requestHandler;

    /**
     * Called only from the request's onSuccess callback. The view lookups happen here rather than
     * in a view-setup method.
     */
    protected void initLayout(List<NewHomeShowBean> newHomeShowBeans) {
        if (list != null) {
            list.clear();
        }
        // An empty config hides the progress bar and returns without building any tabs.
        if (ListUtils.isEmpty(newHomeShowBeans)) {
            baseView.findViewById(R.id.load_progress).setVisibility(View.GONE);
            return;
        }
        //用于显示的标签
        pagerSlidingTabStrip = (PagerSlidingTabStrip) baseView.findViewById(R.id.pagerStrip);
        //水平滑动的layout
        viewPager = (ViewPager) baseView.findViewById(R.id.viewpager);
        //加载进度条
        loadProgress = (ProgressBar) baseView.findViewById(R.id.load_progress);
        //数据已返回，隐藏进度条
        loadProgress.setVisibility(View.GONE);

        //水平滑动的标题
        final List<String> titles = new ArrayList<String>();

        // titles and list both gain an entry only for the keys handled here, so the two stay
        // index-aligned.
        for (int i = 0; i < newHomeShowBeans.size(); i++) {
            if (newHomeShowBeans.get(i).getIkey().equals("润答") || newHomeShowBeans.get(i).getIkey().equals("投票")) {
                RunDaFragment runDaFragment = new RunDaFragment();
                if (!runDaFragment.isAdded()) {
                    // The configured URL is decoded as UTF-8, and only the text after "?url=" is
                    // kept. A value of the form <page>?url=<target> leaves <target>, and two query
                    // parameters are then appended to it.
                    String root = UrlUtil.decode(newHomeShowBeans.get(i).getUrl(), "UTF-8");
                    root = root.substring(root.indexOf("?url=") + "?url=".length());
                    root = Util.appendQueryParameter(root, "inner", "false");
                    root = Util.appendQueryParameter(root, "__hideNavigationBar__", "1");
                    Bundle bundle = new Bundle();
                    // The rebuilt address reaches RunDaFragment through its arguments, under the
                    // key "URL".
                    bundle.putString("URL", root);
                    runDaFragment.setArguments(bundle);
                    list.add(runDaFragment);
                }
            } else if (newHomeShowBeans.get(i).getIkey().equals("资讯")) {
                NewsFragment newsFragment = new NewsFragment();
                if (!newsFragment.isAdded()) {
                    list.add(newsFragment);
                }
            } else if (newHomeShowBeans.get(i).getIkey().equals("摇一摇")) {
                ShakeFrament shakeFrament = new ShakeFrament();
                if (!shakeFrament.isAdded()) {
                    list.add(shakeFrament);
                }
            } else {
                continue;
            }
            titles.add(newHomeShowBeans.get(i).getIkey());
        }
        // list and titles were filled in step, so the adapter pairs each page with its key as the
        // tab label.
        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), list, titles);
        viewPager.setAdapter(viewPagerAdapter);
        pagerSlidingTabStrip.setViewPager(viewPager);
        pagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Opens on the first configured tab.
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void initEvent() {
        requestHandler = new BaseLoadRequestHandler(getActivity(), new LoadRequesHandlerCallBack() {
            @Override
            public void onSuccess(Map<String, Object> map, String jsonString) {
                // Parses the raw response body into the list that initLayout takes.
                List<NewHomeShowBean> newHomeShowBeans = JsonUtils.parseToObjectList(jsonString, NewHomeShowBean.class);
                initLayout(newHomeShowBeans);
            }
        });
        requestHandler.setNoNeedLoading(true);
        // The only request this fragment sends. Its success path is the only caller of initLayout.
        requestHandler.sendRequest(RequestTask.getUrl("/sys/findActiveTabsConfig"), BaseRequestParams.sidParams());
    }

    @Override
    public int getLayout() {
        return R.layout.new_find_fragment_layout;
    }


    /**
     * Both getters hide the same testView and return it, so callers of either one receive one
     * shared view.
     */
    public View getIv_find_shake_red() {
        baseView.findViewById(R.id.testView).setVisibility(View.GONE);
        return baseView.findViewById(R.id.testView);
    }

    public View getTv_live_status() {
        baseView.findViewById(R.id.testView).setVisibility(View.GONE);
        return baseView.findViewById(R.id.testView);
    }
}
