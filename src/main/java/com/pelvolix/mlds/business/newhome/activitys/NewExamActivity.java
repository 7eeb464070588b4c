/*
 * Shows the user's exams in three swipeable tabs. Each tab is an ExamBFragment told which exam
 * list to show through a "TAG" argument. Tab titles and TAG values are parallel arrays, so
 * titles[i] labels the tab whose fragment got TAGS[i]. The starting tab comes from the "INDEX"
 * intent extra and defaults to 0.
 */
package com.pelvolix.mlds.business.newhome.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.com.crc.mlearning.R;

import com.astuetz.PagerSlidingTabStrip;
import com.pelvolix.mlds.business.exam.view.ExamBFragment;
import com.pelvolix.mlds.business.newhome.adapter.ViewPagerAdapter;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.myview.layout.TitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewExamActivity extends SimpleActivity{

    private TitleView title;
    private List<Fragment> list = new ArrayList<Fragment>();
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * titles and TAGS must stay the same length and order. The loop runs over titles.length and
     * indexes TAGS with the same i.
     */
    private String[] titles = new String[]{"待考试","已完成","已过期"};
    private String[] TAGS = new String[]{"EXAM_MY_WAIT","EXAM_MY_OVER","EXAM_MY_EXPIRE"};
    private PagerSlidingTabStrip pagerSlidingTabStrip;
    private ViewPager viewPager;
    private Handler handler = new Handler();
    private int index = 0;
    @Override
    protected void initView() {

        Intent intent = getIntent();
        // A missing INDEX extra leaves index at 0, the first tab.
        if(intent !=null){
            index = intent.getIntExtra("INDEX",0);
        }
        title = (TitleView) findViewById(R.id.title_bar_layout);
        title.setTitleAndBackEvent("我的考试");
        // Both views are looked up in baseView, the layout from getLayout.
        pagerSlidingTabStrip = (PagerSlidingTabStrip) baseView.findViewById(R.id.pagerStrip);
        viewPager = (ViewPager) baseView.findViewById(R.id.viewPager);
        for (int i = 0; i < titles.length ; i++) {
            ExamBFragment Fragment = new ExamBFragment();

            Bundle bundle = new Bundle();
            bundle.putString("TAG",TAGS[i]);
            Fragment.setArguments(bundle);
            list.add(Fragment);
        }

        // Fragments and titles go in the same order, so tab i shows titles[i] over fragment i.
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(),list, Arrays.asList(titles));
        viewPager.setAdapter(viewPagerAdapter);
        pagerSlidingTabStrip.setViewPager(viewPager);
        // The listener is set on the strip, not the ViewPager. PagerSlidingTabStrip registers its
        // own page listener when given the pager and forwards to this one; setting one on the
        // pager would replace the strip's. All three callbacks are empty.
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
        // Runs after the adapter is set so the page exists. ViewPager clamps the value to the page
        // range. Example: INDEX 2 opens the third tab, and 5 also lands on the last tab.
        viewPager.setCurrentItem(index);

    }

    @Override
    public int getLayout() {
        return R.layout.new_exam_activity_layout;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public SimpleControllerImpl getController() {
        return null;
    }
}
