/*
 * Hosts the honor board: a MagicIndicator tab strip bound to a ViewPager that holds the person and
 * group ranking fragments. initView reads the showType, side and classId extras. showType picks
 * the tab titles, and the number of titles sets the page count for both the indicator and the
 * pager. side picks the opening page, and classId is kept in a field that the fragments read
 * through getClassId when they build requests.
 */
package com.pelvolix.mlds.business.leaderboard.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.views.NewTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class LeaderBoardActivity extends SimpleActivity {
    MagicIndicator magicIndicator;
    ViewPager viewPager;
    NewTitleView titleView;
    private String[] titles;
    Fragment personFragment;
    Fragment teamFragment;
    /**
     * Assigned from the intent extras as the last step of initView and handed to the fragments by
     * getClassId.
     */
    String classId = "";

    @Override
    protected void initView() {
        //设置顶部状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The status bar is colored only on API 21 and above, where Window.setStatusBarColor
            // exists.
            window.setStatusBarColor(Color.parseColor("#7265F9"));
        }
        //view初始化
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        titleView = (NewTitleView) findViewById(R.id.newTitleView);
        titleView.setTitleAndInitLeftImg(this, "荣誉榜");
        titleView.getTitleView().setTextColor(getResources().getColor(R.color.white));
        titleView.setBackgroundColor(getResources().getColor(R.color.honorListStatusBarColor));
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        //显示类型
        Intent intent = getIntent();
        // getExtras() is dereferenced without a check, so this screen expects to be started with
        // extras.
        String showType = intent.getExtras().getString("showType");
        // A missing or empty showType is treated as both.
        if (TextUtils.isEmpty(showType)) {
            showType = "both";
        }
        // both gives two tabs and left gives only the person tab; any other value leaves titles
        // null, so the indicator and the pager both report zero pages.
        if (showType.equals("both")) {
            titles = new String[]{"个人榜", "小组榜"};
        } else if (showType.equals("left")) {
            titles = new String[]{"个人榜"};
        }
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the tabs evenly across the indicator's width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                // The navigator asks only for indices below getCount, so titles is non-null and in
                // range here.
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setNormalColor(Color.parseColor("#88ffffff"));
                simplePagerTitleView.setSelectedColor(Color.WHITE);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab moves the pager; ViewPagerHelper.bind below sends pager
                        // swipes back to the indicator.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setYOffset(UIUtil.dip2px(context, 3));
                indicator.setColors(Color.parseColor("#ffffff"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each fragment is created on its first request and cached in a field: position 0
                // is the person board and position 1 the group board. FragmentPagerAdapter asks
                // only for positions below getCount, so with one title the group board is never
                // built.
                switch (position) {
                    case 0:
                        if (personFragment == null) {
                            personFragment = new HonorListPersonFragment();
                        }
                        return personFragment;
                    case 1:
                        if (teamFragment == null) {
                            teamFragment = new HonorListTeamFragment();
                        }
                        return teamFragment;
                }
                return null;
            }

            @Override
            public int getCount() {
                return titles == null ? 0 : titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        //显示哪个页面
        String side = intent.getExtras().getString("side");
        // side selects the opening tab: left is page 0 and right is page 1; an empty or other
        // value keeps the pager's default first page.
        if (!TextUtils.isEmpty(side)) {
            if (side.equals("left")) {
                viewPager.setCurrentItem(0);
            } else if (side.equals("right")) {
                viewPager.setCurrentItem(1);
            }
        }
        //班级id
        classId = intent.getExtras().getString("classId");
    }

    @Override
    protected void initEvent() {
    }

    @Override
    public int getLayout() {
        return R.layout.activity_leader_board_acivity;
    }

    /**
     * HonorListTeamFragment calls this when it fills request parameters and when it opens a
     * group's details; it returns null if the intent carried no classId extra.
     */
    public String getClassId() {
        return classId;
    }

    @Override
    public SimpleControllerImpl getController() {
        return null;
    }
}
