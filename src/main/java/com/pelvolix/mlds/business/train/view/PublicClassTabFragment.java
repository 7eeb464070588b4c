/*
 * Hosts a two-tab pager with PublicClassDoingFragment at position 0 and PublicClassBackFragment at
 * position 1. onCreateView inflates the sliding-tab layout and builds the adapter over the
 * string-array titles. It then hands itself to BaseTabsPager as the TabsPagerCallBack, which gives
 * the pager a way to get the adapter through setAdapter. The adapter creates each tab fragment on
 * first request and records it in the shared fragments array, which the page-change listener holds
 * by reference.
 */
package com.pelvolix.mlds.business.train.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.activity.BaseFragment;
import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPager;
import com.pelvolix.mlds.common.base.view.pager.CarchPagerListener;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

@SuppressLint("InflateParams")
public class PublicClassTabFragment extends  BaseFragment implements TabsPagerCallBack {
    private View baseView;
    private TabsFragmentAdapter adapter;
    private String[] tabTitles;
    /**
     * Indexed by tab position and shared with the CarchPagerListener; a slot stays null until
     * getItem first builds that tab's fragment.
     */
    private RefreshCarchFragment[] fragments;
    private PublicClassDoingFragment publicClassDoingFragment;
    private PublicClassBackFragment publicClassBackFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        baseView = InflaterUtils.inflater(inflater,R.layout.common_pager_sliding_tab_trisp);
        initView();
        // getItem writes into this array, so it must be allocated before any page is requested;
        // the size 2 matches the two positions getItem handles.
        fragments=new RefreshCarchFragment[2];
        BaseTabsPager tabsPager = new BaseTabsPager(baseView, this);
        // The listener gets this same array instance, so fragments that getItem stores later are
        // visible to it.
        tabsPager.setOnPageChangeListener(new CarchPagerListener(fragments));
        return baseView;
    }

    private void initView() {
        tabTitles= ResourceUtils.getStringArray(R.array.train_open_class_pager_tabs);
        // The child fragment manager is used because the tab pages are nested inside this
        // fragment.
        adapter=new TabsFragmentAdapter(getChildFragmentManager(), tabTitles);
    }

    @Override
    public BaseFragmentPagerAdapter setAdapter() {
        return adapter;
    }

    @Override
    public String setMobclickAgentName() {
        return "MainScreen";
    }

    public class TabsFragmentAdapter extends BaseFragmentPagerAdapter {
        public TabsFragmentAdapter(FragmentManager fm, String[] titles) {
            super(fm, titles);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 and 1 each build one instance and then keep returning it; any other
            // position falls through to null.
            switch (position) {
                case 0:
                    if (publicClassDoingFragment == null) {
                        publicClassDoingFragment = new PublicClassDoingFragment();
                        fragments[position]=publicClassDoingFragment;
                    }
                    return publicClassDoingFragment;
                case 1:
                    if (publicClassBackFragment == null) {
                        publicClassBackFragment = new PublicClassBackFragment();
                        fragments[position]=publicClassBackFragment;
                    }
                    return publicClassBackFragment;
                default:
                    break;
            }
            return null;
        }
    }

}
