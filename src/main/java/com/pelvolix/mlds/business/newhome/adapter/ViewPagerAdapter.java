/*
 * Backs a ViewPager with two lists owned by the caller. The page count follows the fragment list
 * only, and titles are looked up by the same index. Both lists are kept as given, so later changes
 * the caller makes show up in these calls.
 */
package com.pelvolix.mlds.business.newhome.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 标签页的 Fragment 适配器：第 i 页显示 fragments.get(i)，标题为 titles.get(i)
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // 标题比页面少时，多出的页面没有标题
        if (titles == null || position >= titles.size()) {
            return "";
        }
        return titles.get(position);
    }
}
