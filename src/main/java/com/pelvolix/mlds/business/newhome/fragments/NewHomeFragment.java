/*
 * Home page: a pull-to-refresh frame wraps a ScrollableLayout. Its header, rlHead, stacks a
 * banner, a module grid, a task view, a subject view, RudaViews and a divider, above two tabs of
 * course lists, latest and hot. initView finds the views, creates NewCache, configures the refresh
 * behaviour and builds the header. initEvent creates the tab fragments. A refresh reloads the
 * banner through NewCache, asks each header section to reload with this fragment as its
 * RequestCount, and resets each course list. The pending-request count decides when the refresh
 * header closes. NewCache delivers banners through onBanner. Task results from TaskViews are
 * forwarded to RudaViews.
 */
package com.pelvolix.mlds.business.newhome.fragments;

import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.com.crc.mlearning.R;

import com.astuetz.PagerSlidingTabStrip;
import com.cpoopc.scrollablelayoutlib.ScrollableLayout;
import com.pelvolix.mlds.business.home.bean.BannerBean;
import com.pelvolix.mlds.business.home.bean.HomeLoadLayoutBean;
import com.pelvolix.mlds.business.home.view.HomeBannerLayout;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.newhome.Interfaces.RequestCount;
import com.pelvolix.mlds.business.newhome.adapter.ViewPagerAdapter;
import com.pelvolix.mlds.business.newhome.beans.TaskBean;
import com.pelvolix.mlds.business.newhome.cache.NewCache;
import com.pelvolix.mlds.business.newhome.plugins.NewHomeTitleView;
import com.pelvolix.mlds.business.newhome.plugins.NewModelGridLayouts;
import com.pelvolix.mlds.business.newhome.plugins.RudaViews;
import com.pelvolix.mlds.business.newhome.plugins.SubjectViews;
import com.pelvolix.mlds.business.newhome.plugins.TaskViews;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.component.receiver.NetWorkReceiverImpl;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class NewHomeFragment extends SimpleFragment implements NetWorkReceiverImpl, NewCache.CacheCallBack, RequestCount {

    @Override
    public int getLayout() {
        return R.layout.activity_new_home_layout;
    }

    private PagerSlidingTabStrip pagerSlidingTabStrip;
    private ViewPager viewpager;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    private MainActivity activity;
    private HomeBannerLayout bannerLayout;

    @Override
    protected void initView() {
        // If the host is not MainActivity, activity stays null; initBanner passes this field to
        // HomeBannerLayout.
        if (getActivity() instanceof MainActivity) {
            activity = (MainActivity) getActivity();
        }
        scrollableLayout = (ScrollableLayout) baseView.findViewById(R.id.scrollableLayout);
        pagerSlidingTabStrip = (PagerSlidingTabStrip) baseView.findViewById(R.id.pagerStrip);
        viewpager = (ViewPager) baseView.findViewById(R.id.viewpager);
        rlHead = (LinearLayout) baseView.findViewById(R.id.rl_head);
        titleView = (NewHomeTitleView) baseView.findViewById(R.id.titleView);
        // Must exist before initHeaderLayouts, because initBanner reads the cached banners and
        // starts a banner load through it.
        newCache = new NewCache(getActivity(), this);
        initRefresh();
        initHeaderLayouts();
    }

    private RudaViews views;

    private void initRefresh() {
        ptrFrame = (PtrClassicFrameLayout) baseView.findViewById(R.id.rotate_header_web_view_frame);
        // Ties the header's last-update time to this fragment.
        ptrFrame.setLastUpdateTimeRelateObject(this);

        final PtrHandler ptrHandler = new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the ScrollableLayout reports that it allows
                // one.
                return scrollableLayout.canPtr();
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout layout) {
                loadRefresh();
            }
        };
        ptrFrame.setPtrHandler(ptrHandler);

        // Resistance 1.7 damps the pull. Refresh triggers at 1.2 times the header height. Because
        // pullToRefresh is false, refresh fires on release, and the header stays shown until
        // refreshComplete is called.
        ptrFrame.setResistance(1.7f);
        ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrame.setDurationToClose(200);
        ptrFrame.setDurationToCloseHeader(1000);
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);

    }

    /**
     * The order of the addView calls sets the vertical order of the sections in the header; the
     * divider comes last.
     */
    private void initHeaderLayouts() {
        initBanner();
        initModelLayout();
        initTaskLayout();
        initMagicViewPage();
        initRudaViews();
        addLine();
    }

    private NewCache newCache;

    private void initBanner() {
        bannerLayout = new HomeBannerLayout(activity, false);
        // Shows the cached banners at once. loadBanner then fetches fresh ones, which arrive
        // through onBanner.
        bannerLayout.setView(newCache.getBanners());
        rlHead.addView(bannerLayout);
        loadBanner();
    }

    private void loadBanner() {
        if (bannerLayout != null) {
            newCache.loadBanner();
        }
    }

    @Override
    protected void initEvent() {
        initFragments();
    }

    private ViewPagerAdapter adapter;

    private LinearLayout rlHead;

    private NewModelGridLayouts newModelGridLayouts;
    private SubjectViews subjectViews;
    private TaskViews taskViews;
    private NewHomeTitleView titleView;

    private void initModelLayout() {
        newModelGridLayouts = new NewModelGridLayouts(getActivity());
        rlHead.addView(newModelGridLayouts);
    }

    /**
     * 任务
     */
    private void initTaskLayout() {
        taskViews = new TaskViews(getActivity());
        rlHead.addView(taskViews);
        // views is created by initRudaViews, which runs after this method, so the callback checks
        // it for null before forwarding the task data.
        taskViews.setListener(new TaskViews.LoadCompleteListner() {
            @Override
            public void onLoadComplete(TaskBean taskBean) {
                if (views != null) {
                    views.bindData(taskBean);
                }
            }
        });
    }

    private void initMagicViewPage() {
        subjectViews = new SubjectViews(getActivity());
        rlHead.addView(subjectViews);
    }

    private void initRudaViews() {
        views = new RudaViews(getActivity());
        rlHead.addView(views);
    }

    private void addLine() {
        LinearLayout.LayoutParams layoutParams;
        View view = new View(getActivity());
        view.setBackgroundColor(Color.rgb(238, 238, 238));
        // Ten dp converted to pixels; the divider uses this value as its height.
        int padding = DisplayUtils.dip2px(getContext(), 10);
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                padding);
        rlHead.addView(view, layoutParams);
    }

    private ScrollableLayout scrollableLayout;

    private Handler handler = new Handler();

    private void initFragments() {

        // Two instances of the same list fragment, told apart only by the type each one is given.
        CoursesListFragment fragment1 = CoursesListFragment.newInstance();
        CoursesListFragment fragment2 = CoursesListFragment.newInstance();
        fragment1.setType("latest");
        fragment2.setType("hot");

        fragments.add(fragment1);
        fragments.add(fragment2);

        titles.add("最新课程");
        titles.add("人气课程");

        adapter = new ViewPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewpager.setAdapter(adapter);

        // The fragments must implement ScrollAbleFragment. The ScrollableLayout scrolls whichever
        // container is current, so the first tab is registered now and each selected tab replaces
        // it in onPageSelected.
        scrollableLayout.getHelper().setCurrentScrollableContainer(((ScrollAbleFragment) fragments
                .get(0)));
        pagerSlidingTabStrip.setViewPager(viewpager);
        pagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                scrollableLayout.getHelper().setCurrentScrollableContainer((ScrollAbleFragment) fragments.get(i));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewpager.setCurrentItem(0);
    }

    public void setHitImageGone(final int visible) {
        // Posts the change through handler instead of applying it inline. titleView is null until
        // initView has run.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (titleView != null) {
                    titleView.setHitImageGone(visible);
                }
            }
        });
    }

    @Override
    public void netWorkConnected() {

    }

    @Override
    public void netWorkDisConnected() {

    }

    @Override
    public void onBanner(List<BannerBean> mBannerList) {
        // Ignores banner data that arrives before initBanner has created the layout.
        if (bannerLayout != null)
            bannerLayout.setView(mBannerList);
    }

    public void setHomeListBeans(HomeLoadLayoutBean bean) {

    }

    private PtrClassicFrameLayout ptrFrame;

    /**
     * The banner load is not passed this fragment, and neither are the course-list resets, so only
     * the grid, task and subject sections can change count. For example, if those three sections
     * each call addCount once, count goes to 3, and the third onRequestCallBack brings it to 0 and
     * closes the header.
     */
    private void loadRefresh() {
        loadBanner();
        if (newModelGridLayouts != null)
            newModelGridLayouts.loadData(this);
        Log.d("devlog", "taskViews1----taskViews1");
        if (taskViews != null) {
            Log.d("devlog", "taskViews2----taskViews2");
            taskViews.loadData(this);
        }
        if (subjectViews != null)
            subjectViews.loadData(this);
        for (int i = 0; i < fragments.size(); i++) {
            CoursesListFragment fragment = (CoursesListFragment) fragments.get(i);
            fragment.rest();
        }
    }

    /**
     * Raised by addCount and lowered per callback. The refresh header closes once it drops to zero.
     */
    private int count = 0;

    @Override
    public void onRequestCallBack() {
        // A callback with no matching addCount makes count negative. The <= test below still
        // closes the header in that case.
        count--;
        Log.d("devlog", "count=" + count);
        // The refresh header closes only after the last pending response has arrived.
        if (count <= 0) {
            ptrFrame.refreshComplete();
        }
    }

    @Override
    public void addCount() {
        count++;
    }
}
