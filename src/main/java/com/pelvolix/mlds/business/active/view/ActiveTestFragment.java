/*
 * Builds the activity tab's screen: a pull-to-refresh scroll view holding a banner, a two-entry
 * tab strip and the pages switched by a radio group. initView binds the views and shows the
 * progress block, then initEvent creates the controller, requests banner data, sets up the tabs,
 * wires the scroll callbacks and installs the refresh listener. Banner results come back through
 * mHandler, which feeds bannerView and hides the progress block. Scroll callbacks from the inner
 * scroll view and from the outer pull view both translate skyLayout so the tab strip stops at the
 * top once scrolled past placeLayout, sharing lastScrollY and saving one scroll position per tab.
 * Hiding or pausing stops the banner's auto-scroll; showing or resuming restarts it.
 */
package com.pelvolix.mlds.business.active.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.active.bean.ActiveBannerBean;
import com.pelvolix.mlds.business.active.controller.ActiveController;
import com.pelvolix.mlds.business.maket.view.firstpage.FirstPageRefreshListener;
import com.pelvolix.mlds.business.maket.view.firstpage.ToTopScrollView;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.model.skin.view.SkinView;
import com.pelvolix.mlds.common.base.model.tabbottom.SimpleRadioButton;
import com.pelvolix.mlds.common.base.model.tabbottom.SimpleRadioGroup;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleFragmentPagerAdapter;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/*
 *活動 tab 非底部 fragment
 * */
public class ActiveTestFragment extends SimpleFragment implements ToTopScrollView.Callbacks {

    //顶部可滚动View
    private ToTopScrollView refreshableView;

    private boolean isFresh = true;

    //显示广播位置的可滚动View
    private ActivePtrScrollView totopPtrScrollView;

    //占位置View未TabLayout提供位置
    private LinearLayout placeLayout;

    //广播图
    private ActiveBannerView bannerView;

    //精彩变   没用了
    private SimpleRadioButton wonderfulTabTxt;
    //回顾
    private SimpleRadioButton flayTabView;
    //底部切换 RadioGroup
    private SimpleRadioGroup mRadioGroup;

    //精彩条下跳动条
    private SkinView tabLineView1;
    //回顾条下跳动条
    private SkinView tabLineView2;

    //TabLayout
    private LinearLayout skyLayout;

    //    隐藏时记录的Y值,再次显示时滚动回该位置
    private int moveScrollY;
    private boolean isfirst;
    //    标题移到顶部后已经走过的距离Y
    private int lastScrollY;

    private List<ActiveBannerBean> activeBannerBeanList;
    private ActiveController activeController;
    /**
     * Saved scroll position for the first tab, restored by showremenber; reViewScrollY does the
     * same for the second.
     */
    private int wonderfulScrolly;
    //    回顾滚动的Y值
    private int reViewScrollY;
    //    页面的位置
    private int pageIntdex;
    /**
     * Set in onScrollChanged from the previous lastScrollY: true once the tab strip has reached
     * placeLayout's top and sticks there.
     */
    private boolean isStyke;

    // 加载中的进度块
    private RelativeLayout rl_progressBar;

    private SimpleFragmentPagerAdapter tabAdapter;

    /**
     * Receives banner results from activeController.requestBanner. Code 3 carries a JSON string;
     * codes 4, 7 and 8 carry nothing used here and just redisplay the list already held. Every
     * path hides the progress block, and returning true marks the message handled.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    try {
                        // If parsing throws, activeBannerBeanList keeps its earlier contents and
                        // bannerView is not updated, but the progress block is still hidden in the
                        // catch.
                        activeBannerBeanList = JsonUtils.parseToObjectList((String) msg.obj, ActiveBannerBean.class);
                        bannerView.initData(activeBannerBeanList);
                        if (rl_progressBar.getVisibility() == View.VISIBLE) {
                            rl_progressBar.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        if (rl_progressBar.getVisibility() == View.VISIBLE) {
                            rl_progressBar.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 4:
                case 7:
                case 8:


                    if (rl_progressBar.getVisibility() == View.VISIBLE) {
                        rl_progressBar.setVisibility(View.GONE);
                    }


                    bannerView.initData(activeBannerBeanList);

                    break;
                default:

                    break;
            }
            return true;
        }
    });

    @Override
    public int getLayout() {
        return R.layout.active_fragment_main;
    }

    @Override
    protected void initView() {
        super.initView();
        totopPtrScrollView = baseView.findViewById(R.id.totop_scrollview);
        refreshableView = totopPtrScrollView.getRefreshableView();
        placeLayout = baseView.findViewById(R.id.totop_inner_place_layout);
        bannerView = baseView.findViewById(R.id.id_stickynavlayout_topview);
        wonderfulTabTxt = baseView.findViewById(R.id.wonderfulTabTxt);
        flayTabView = baseView.findViewById(R.id.reviewTabTxt);
        mRadioGroup = baseView.findViewById(R.id.activeRg);
        tabLineView1 = baseView.findViewById(R.id.tabLineView1);
        tabLineView2 = baseView.findViewById(R.id.tabLineView2);
        skyLayout = (LinearLayout) baseView.findViewById(R.id.skyLayout);
        rl_progressBar = baseView.findViewById(R.id.ll_pbar);
        rl_progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initEvent() {
        // The controller and the list must exist before requestBanner runs: it uses the
        // controller, and without network it passes the list to bannerView.
        activeController = new ActiveController(getActivity());
        activeBannerBeanList = new ArrayList<>();
        requestBanner();
        initTabs();
        initTotopView();
        initRefreshListener();

    }

    //    初始加载Tab

    private void initTabs() {

        //首次加载Fragment
        mRadioGroup.setFragment();
        // Selects the first page, which matches pageIntdex's default of 0 until the listener below
        // reports a change.
        mRadioGroup.setCurrentItem(0);
        mRadioGroup.setOnMyCheckedChangeListener(new SimpleRadioGroup.OnMyCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId, int pageIntdex) {

                //设置颜色
                setTabLineView(pageIntdex);
                // The refresh listener reads this to decide which page fragment to reload.
                ActiveTestFragment.this.pageIntdex = pageIntdex;
            }
        });

    }

    private void initRefreshListener() {
        //下拉刷新和上拉加载
        totopPtrScrollView.setOnRefreshListener(new FirstPageRefreshListener() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ToTopScrollView> refreshView) {
                // Without network the refresh indicator is closed at once; otherwise it stays open
                // until onRefreshComplete is called.
                if (PhoneUtils.isNetworkOk(getActivity())) {
                    requestBanner();
                    getFragment(pageIntdex).firstRequest(true);
                } else {
                    totopPtrScrollView.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ToTopScrollView> refreshView) {
                if (PhoneUtils.isNetworkOk(getActivity())) {
                    getFragment(pageIntdex).firstRequest(false);
                } else {
                    totopPtrScrollView.onRefreshComplete();
                }

            }
        });
    }


    @Override
    public void onScrollChanged(int y) {

        // Only handled while the outer pull view itself is not offset. Example with placeLayout
        // top 400: y=150 gives translation max(400,150)=400, so the strip stays in its slot; y=600
        // gives 600, so it moves down with the content and stays pinned at the visible top.
        if (totopPtrScrollView.getScrollY() == 0) {
            // isStyke is judged from the previous lastScrollY, before it is overwritten below.
            if (lastScrollY >= placeLayout.getTop()) {
                isStyke = true;
            } else {
                isStyke = false;
            }
            lastScrollY = y;
            skyLayout.setTranslationY(Math.max(placeLayout.getTop(), lastScrollY));

            // Until the strip sticks, both tabs' saved positions follow the scroll, so switching
            // tabs restores the same offset.
            if (!isStyke) {
                wonderfulScrolly = lastScrollY;
                reViewScrollY = lastScrollY;
            }

        } else {
            int i1 = totopPtrScrollView.getScrollY();
        }


    }

    private void initTotopView() {
        refreshableView.setCallbacks(this);
        totopPtrScrollView.setMode(PullToRefreshBase.Mode.BOTH);

        // Keeps the strip in place while the outer view is pulled. For scrollY > 0 the strip is
        // offset by lastScrollY + scrollY (lastScrollY 600, scrollY 50 gives 650), skipped while
        // lastScrollY is 0; otherwise it returns to max(placeLayout top, lastScrollY).
        totopPtrScrollView.setCallBack(new ActivePtrScrollView.CallBack() {
            @Override
            public void ScrollChanged(int scrollY) {
                int positionY;
                if (scrollY > 0) {

                    positionY = lastScrollY + scrollY;
                    if (lastScrollY != 0) {
                        skyLayout.setTranslationY(positionY);

                    }
                } else {
//                    下拉
                    skyLayout.setTranslationY(Math.max(placeLayout.getTop(), lastScrollY));
                }

            }

        });
        // Reruns onScrollChanged after each layout pass, so the strip position is recomputed once
        // placeLayout's top is known or changes.
        refreshableView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onScrollChanged(refreshableView.getScrollY());
            }
        });

    }

    /**
     * 请求广播Banner,无网络时直接显示已有数据
     */

    private void requestBanner() {

        // Without network the banner is shown from the list already held and the progress block is
        // hidden, since no handler message will arrive.
        if (PhoneUtils.isNetworkOk(getContext())) {
            //请求广播Banner接口
            activeController.requestBanner(mHandler);
        } else {
            bannerView.initData(activeBannerBeanList);
            if (rl_progressBar.getVisibility() == View.VISIBLE) {
                rl_progressBar.setVisibility(View.GONE);
            }
        }
    }

    //当前fragment可见和切回后执行
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Returns to the position stored when the fragment was hidden and restarts the
            // banner's auto-scroll.
            refreshableView.smoothScrollTo(0, moveScrollY);
            bannerView.startViewPagerScroll(2000);
        } else {
            moveScrollY = lastScrollY;
            bannerView.stopViewPagerScroll();
        }
    }

    /**
     * 获取当前Fragment
     */

    private ActiveBfragment getFragment(int index) {

        // Index comes from the radio group callback; the cast needs every page fragment to be an
        // ActiveBfragment.
        return (ActiveBfragment) mRadioGroup.getFragments()[index];
    }

    /**
     * Any title other than the first tab's string is stored in the second tab's slot.
     */
    public void remenber(String title) {
        if (title.equals(ResourceUtils.getString(R.string.active_fragment_wonderful_in_str))) {
            wonderfulScrolly = lastScrollY;
        } else {
            reViewScrollY = lastScrollY;
        }

    }

    //页面要显示的位置
    public void showremenber(String title) {
        if (title.equals(ResourceUtils.getString(R.string.active_fragment_wonderful_in_str))) {
            refreshableView.smoothScrollTo(0, wonderfulScrolly);
        } else {
            refreshableView.smoothScrollTo(0, reViewScrollY);
        }
    }

    private void setTabLineView(int position) {


        // Colours the line under the selected tab by skin key; positions other than 0 and 1 leave
        // both lines unchanged.
        switch (position) {
            case 0:

                tabLineView1.setSkinBackGroudColor("tab_menu_pre_color");
                tabLineView2.setSkinBackGroudColor("new_my_bgroud");
                break;
            case 1:

                tabLineView2.setSkinBackGroudColor("tab_menu_pre_color");
                tabLineView1.setSkinBackGroudColor("new_my_bgroud");
                break;
            default:

                break;
        }
    }

    /**
     * 刷新完成
     */
    public void onRefreshComplete() {
        // Public so callers outside this class can close the pull indicator once their load
        // finishes.
        totopPtrScrollView.onRefreshComplete();
    }

    @Override
    public void onPause() {
        super.onPause();
        bannerView.stopViewPagerScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        bannerView.startViewPagerScroll(2000);
    }
}
