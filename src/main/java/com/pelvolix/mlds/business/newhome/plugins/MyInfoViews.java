/*
 * Builds the home page's personal-info pager: one or two page views with matching tab titles,
 * handed to a ViewPager through ViewAdapter and linked to a PagerSlidingTabStrip. When
 * AppInfoConfigure.IS_A_OS is set and ZXYApplication.S_A_USER_BEAN is non-null, only the exam page
 * appears. Otherwise the class page comes first and the exam page second. updateAll walks the
 * pages and asks each one that implements UpdateCallback to reload its data.
 */
package com.pelvolix.mlds.business.newhome.plugins;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import cn.com.crc.mlearning.R;

import com.astuetz.PagerSlidingTabStrip;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.newhome.adapter.ViewAdapter;
import com.pelvolix.mlds.common.utils.blurutil.AppInfoConfigure;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 新首页我的信息
 */
public class MyInfoViews extends FrameLayout {

    private ViewAdapter adapter;
    private ViewPager viewPager;
    /**
     * Kept in the same order as the tab titles passed to ViewAdapter; updateAll walks this list.
     */
    private List<View> viewList;
    private PagerSlidingTabStrip pagerSlidingTabStrip;

    public MyInfoViews(@NonNull Context context) {
        this(context, null);
    }

    public MyInfoViews(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.new_home_my_info_layout, this);
        // bindViews must run before bindData, which uses viewPager and pagerSlidingTabStrip.
        bindViews();
        bindData();
        initEvents();

    }

    private void bindViews() {
        pagerSlidingTabStrip = findViewById(R.id.pagerStrip);
        viewPager = findViewById(R.id.viewPager);
    }

    private void initEvents() {

    }

    private void bindData() {
        viewList = new ArrayList<>();
        List<String> tabs = new ArrayList<>();
        if (AppInfoConfigure.IS_A_OS && ZXYApplication.S_A_USER_BEAN != null) {
            //单 只有 考试
            MyExamView myExamView = new MyExamView(getContext());
            viewList.add(myExamView);
            tabs.add("我的考试");
        } else {
            //双 有班级 和 考试
            MyClassView myClassView = new MyClassView(getContext());
            MyExamView myExamView = new MyExamView(getContext());
            viewList.add(myClassView);
            viewList.add(myExamView);
            tabs.add("我的班级");
            tabs.add("我的考试");
        }
        // viewList and tabs are filled in step, so tab i labels page i.
        adapter = new ViewAdapter(viewList, tabs);
        viewPager.setAdapter(adapter);
        // The adapter is set first because PagerSlidingTabStrip reads the pager's adapter when it
        // is linked and fails if there is none.
        pagerSlidingTabStrip.setViewPager(viewPager);
        // Every method of this listener is empty, so page changes trigger nothing extra.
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
    }

    public void updateAll() {
        for (int i = 0; i < viewList.size(); i++) {
            View view = viewList.get(i);
            // Pages that do not implement UpdateCallback are skipped; MyExamView implements it.
            if (view instanceof UpdateCallback) {
                ((UpdateCallback) view).update();
            }
        }
    }

    /**
     * Implemented by page views that can reload their data; updateAll calls update on each one.
     */
    public interface UpdateCallback {
        void update();
    }
}
