/*
 * Builds a two-tab screen of the user's live sessions. initEvent reads the starting tab from the
 * "INDEX" extra and creates one LiveListFragment per entry of titles, passing the TAGS entry at
 * the same position as its "TAG" argument. It then hands the fragments and titles to a
 * ViewPagerAdapter, binds the tab strip to the pager, and finally selects the requested tab.
 */
package com.pelvolix.mlds.business.live.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.com.crc.mlearning.R;

import com.astuetz.PagerSlidingTabStrip;
import com.pelvolix.mlds.business.newhome.adapter.ViewPagerAdapter;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.myview.layout.TitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *我的直播列表
 */
public class LiveListActivity extends SimpleActivity{
    //viewPager
    private ViewPager viewPager;
    //滑动标题
    private PagerSlidingTabStrip pagerSlidingTabStrip;
    //viewpager适配器
    private ViewPagerAdapter viewPagerAdapter;
    //存放fragment集合
    private List<Fragment> list = new ArrayList<>();
    //标题名字
    private String titles[] = {"进行中", "已结束"};
    /**
     * Paired with titles by position, so both arrays must keep the same length and order;
     * LiveListFragment.requestTaskParams maps each tag to a status filter.
     */
    private String TAGS[] = {"LIVE_CONDUCT","LIVE_COMPLETE"};
    /**
     * Tab shown first; stays 0, the ongoing tab, when there is no intent or no "INDEX" extra.
     */
    private int index = 0;
    private TitleView title;

    @Override
    public int getLayout() {
        return R.layout.new_exam_activity_layout;
    }

    @Override
    protected void initEvent() {
        Intent intent = getIntent();
        if (intent != null){
            index = intent.getIntExtra("INDEX",0);
        }
        title = (TitleView) findViewById(R.id.title_bar_layout);
        title.setTitleAndBackEvent("我的直播");
        //初始化标签和ViewPager
        pagerSlidingTabStrip = (PagerSlidingTabStrip) baseView.findViewById(R.id.pagerStrip);
        viewPager = (ViewPager) baseView.findViewById(R.id.pager);
        //循环添加标签里面的名字
        for (int i = 0;i < titles.length;i++){
            // Each fragment gets its own arguments bundle, so each tab sends its own filtered list
            // request.
            LiveListFragment listFragment = new LiveListFragment();
            Bundle bundle=new Bundle();
            bundle.putString("TAG", TAGS[i]);
            listFragment.setArguments(bundle);

            list.add(listFragment);
        }
        //定义adapter并将名字和该标签目录下的fragment传入
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(),list, Arrays.<String>asList(titles));
        //viewpager添加adapter
        viewPager.setAdapter(viewPagerAdapter);
        //标签关联viewpager
        pagerSlidingTabStrip.setViewPager(viewPager);
        pagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs after the adapter is attached, so the requested page exists to be selected.
        viewPager.setCurrentItem(index);
    }

    @Override
    public SimpleControllerImpl getController() {
        return null;
    }

}
