/*
 * Builds the waiting-for-answer tab as a pager of three pages supplied lazily by the inner
 * adapter: a category page, then the newest and hottest question lists. Through its
 * RefreshPagerFragment overrides it gives the base class the inflated view, the adapter, and the
 * ask/tagList request URL and parameters. reLoad takes a CommunityTagBean, filters both lists by
 * its id, refreshes them and shows the tag's name on the category tab.
 */
package com.pelvolix.mlds.business.ask.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.community.bean.CommunityTagBean;
import com.pelvolix.mlds.business.community.view.DirPagerFragment;
import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.fragment.RefreshPagerFragment;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.component.http.CommunityRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

public class WaitingAnswerTabFragment extends RefreshPagerFragment {

    private TabsFragmentAdapter adapter;

    private View baseView;

    private String[] tabTitles;

    //分类
    private DirPagerFragment dirPagerFragment;

    //最新
    private WaitingNewAnswerPagerFragment waitingNewAnswerPagerFragment;

    //最热
    private WaitingHotAnswerPagerFragment waitingHotAnswerPagerFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseView = InflaterUtils.inflater(inflater, R.layout.common_pager_sliding_tab_strip_dir);
        initView();
        // fragments is inherited here, so the pages that getItem creates go into the array the
        // superclass holds.
        fragments = new RefreshCarchFragment[3];
        // The view and adapter are built before the superclass onCreateView runs, so getBaseView
        // and setAdapter already return non-null values if it calls them.
        super.onCreateView(inflater, container, savedInstanceState);
        return baseView;
    }

    private void initView() {
        tabTitles = ResourceUtils.getStringArray(R.array.ask_my_pager_tabs);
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

    @Override
    public String requestTagDir() {
        return RequestTask.getUrl("ask/tagList");
    }

    @Override
    public Map<String, Object> requestTagParams() {
        return CommunityRequestParams.tagList();
    }

    @Override
    public void reLoad(CommunityTagBean tag) {
        // Sets the tag's id on the newest and hottest lists and refreshes both, renames the
        // category tab after the tag, then goes back to the previously shown page. If any step
        // throws, for example because a list page has not been created yet, the remaining steps
        // are skipped and the error is only printed.
        try {
            waitingNewAnswerPagerFragment.setSearchTag(tag.getMy_id());
            waitingHotAnswerPagerFragment.setSearchTag(tag.getMy_id());
            reshListView(waitingNewAnswerPagerFragment.getPullRefreshListView());
            reshListView(waitingHotAnswerPagerFragment.getPullRefreshListView());
            tabTitles[0] = tag.getName();
            reBackLastPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getBaseView() {
        return baseView;
    }

    public class TabsFragmentAdapter extends BaseFragmentPagerAdapter {
        public TabsFragmentAdapter(FragmentManager fm, String[] titles) {
            super(fm, titles);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    if (dirPagerFragment == null) {
                        dirPagerFragment = new DirPagerFragment();
                        fragments[position] = dirPagerFragment;
                    }
                    return dirPagerFragment;
                case 1:
                    if (waitingNewAnswerPagerFragment == null) {
                        waitingNewAnswerPagerFragment = new WaitingNewAnswerPagerFragment();
                        fragments[position] = waitingNewAnswerPagerFragment;
                    }
                    return waitingNewAnswerPagerFragment;
                case 2:
                    if (waitingHotAnswerPagerFragment == null) {
                        waitingHotAnswerPagerFragment = new WaitingHotAnswerPagerFragment();
                        fragments[position] = waitingHotAnswerPagerFragment;
                    }
                    return waitingHotAnswerPagerFragment;

            }
            return null;
        }
    }
}
