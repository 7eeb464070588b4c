/*
 * Shows the user's own questions as three swipeable pages: new, my questions and replies. The
 * inner adapter builds the pages, and BaseTabsPager wires them up with this fragment as its
 * callback. The adapter creates each page lazily and keeps it in a field. After recreation,
 * restorePages first refills those fields from the child FragmentManager, so the existing
 * instances are reused. The pager starts on selectIndex, and selecting any page calls refresh on
 * that page's fragment.
 */
package com.pelvolix.mlds.business.ask.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.activity.BaseFragment;
import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPager;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;
import com.pelvolix.mlds.common.utils.ResourceUtils;

/**
 * 我的问题的fragment
 */
public class MyQuestionTabFragment extends BaseFragment implements TabsPagerCallBack {

    private TabsFragmentAdapter adapter;

    private View baseView;

    private BaseTabsPager baseTabsPager;

    private String[] tabTitles;

    //各个tab page
    private RefreshCarchFragment[] fragments;

    private MyQuestionPagerFragment myQuestionFragment;
    private MyQuestionNewPagerFragment myQuestionNewFragment;
    private MyQuestionAnswerPagerFragment myQuestionReplyFragment;

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    /**
     * Page the pager opens on, 0 to 2 in getItem's order; it is read only when the view is
     * created.
     */
    public int selectIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        baseView = LayoutInflater.from(getActivity()).inflate(R.layout.common_pager_sliding_tab_trisp, null);
        initView();
        // getItem stores newly created pages here, so the array exists before the tabs pager is
        // set up; pages found by restorePages go only into the fields, not into this array.
        fragments = new RefreshCarchFragment[3];
        restorePages();
        baseTabsPager = new BaseTabsPager(baseView, this);
        baseTabsPager.setCurrentItem(selectIndex);
        baseTabsPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            // Page order is 0 new, 1 my questions, 2 replies, matching getItem. Each call uses the
            // field that getItem filled when it created that page, or that restorePages set.
            @Override
            public void onPageSelected(int position) {
                // Each branch dereferences its field directly, so it relies on that page having
                // been created by getItem or found by restorePages.
                if (position == 0) {
                    //刷新显示数据
                    myQuestionNewFragment.refresh();

                } else if (position == 1) {
                    myQuestionFragment.refresh();

                } else if (position == 2) {
                    myQuestionReplyFragment.refresh();

                }
            }
        });
        return baseView;
    }

    /**
     * After recreation the child FragmentManager can still hold the earlier pages. Matching them
     * by exact class into the fields makes getItem and onPageSelected reuse those instances
     * instead of creating new ones. Null entries are skipped, and subclasses do not match.
     */
    private void restorePages() {
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (f == null) {
                continue;
            }
            if (f.getClass() == MyQuestionNewPagerFragment.class) {
                myQuestionNewFragment = (MyQuestionNewPagerFragment) f;
            } else if (f.getClass() == MyQuestionPagerFragment.class) {
                myQuestionFragment = (MyQuestionPagerFragment) f;
            } else if (f.getClass() == MyQuestionAnswerPagerFragment.class) {
                myQuestionReplyFragment = (MyQuestionAnswerPagerFragment) f;
            }
        }
    }

    private void initView() {
        tabTitles = ResourceUtils.getStringArray(R.array.ask_my_question_pager_tabs);
        adapter = new TabsFragmentAdapter(getChildFragmentManager(), tabTitles);
    }

    @Override
    public String setMobclickAgentName() {
        return "MainScreen";
    }

    @Override
    public BaseFragmentPagerAdapter setAdapter() {
        return adapter;
    }

    public class TabsFragmentAdapter extends BaseFragmentPagerAdapter {
        public TabsFragmentAdapter(FragmentManager fm, String[] titles) {
            super(fm, titles);
        }

        /**
         * Returns the cached page for positions 0 to 2 and creates it on the first request; any
         * other position gives null.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    if (myQuestionNewFragment == null) {
                        myQuestionNewFragment = new MyQuestionNewPagerFragment();
                        fragments[position] = myQuestionNewFragment;
                    }
                    return myQuestionNewFragment;
                case 1:
                    if (myQuestionFragment == null) {
                        myQuestionFragment = new MyQuestionPagerFragment();
                        fragments[position] = myQuestionFragment;
                    }
                    return myQuestionFragment;
                case 2:
                    if (myQuestionReplyFragment == null) {
                        myQuestionReplyFragment = new MyQuestionAnswerPagerFragment();
                        fragments[position] = myQuestionReplyFragment;
                    }
                    return myQuestionReplyFragment;

            }
            return null;
        }
    }
}
