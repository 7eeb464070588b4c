/*
 * Hosts a two-tab pager for the community screen. Tab titles come from a string-array resource,
 * and a nested adapter creates a NewPagerFragment for page 0 and a HotPagerFragment for page 1.
 * Both pages are stored in the fragments array, and the same array is given to the
 * CarchPagerListener so it can reach each page on swipes. onCreateView must build the adapter and
 * the array before the pager is created, because the adapter writes into the array as pages
 * appear.
 */
package com.pelvolix.mlds.business.community.view;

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

public class AllCommunityFragment extends BaseFragment implements TabsPagerCallBack{

	private View baseView;
	private TabsFragmentAdapter adapter;
	private String[] tabTitles;
	private RefreshCarchFragment[] fragments;//声明一个与碎片数量相同的数组，用于设置滑动监听器
	private NewPagerFragment newPagerFragment;
	private HotPagerFragment hotPagerFragment;
	@Override
	public String setMobclickAgentName() {
		return "MainScreen";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		baseView = InflaterUtils.inflater(inflater, R.layout.common_pager_sliding_tab_trisp);
		
		initView();
		
		// Created after the adapter but before the pager, so getItem and instantiateItem have an
		// array to write into. Its length of 2 matches the two indices getItem handles, and
		// instantiateItem ignores positions at or beyond it.
		fragments = new RefreshCarchFragment[2]; // 实例化碎片集合
        new BaseTabsPager(baseView, this).setOnPageChangeListener(new CarchPagerListener(fragments));
        
		return baseView;
	}

	/**
	 * Runs before the pager is built, so setAdapter already has an adapter to return when the
	 * pager is created with this as its callback.
	 */
	private void initView(){
		tabTitles = ResourceUtils.getStringArray(R.array.community_all_pager_tabs);
		adapter = new TabsFragmentAdapter(getChildFragmentManager(), tabTitles);
	}
	
	@Override
	public BaseFragmentPagerAdapter setAdapter() {
		return adapter;
	}
	
	public class TabsFragmentAdapter extends BaseFragmentPagerAdapter {

		public TabsFragmentAdapter(FragmentManager fm, String[] titles) {
			super(fm, titles);
		}

		@Override
		public Fragment getItem(int index) {
			// Each page is created only once and cached; instantiateItem puts it into fragments. Any
			// index other than 0 or 1 returns null.
			switch (index) {
			case 0:
				if (newPagerFragment == null) {
					newPagerFragment = new NewPagerFragment();
					fragments[0] = newPagerFragment;
				}
				return newPagerFragment;
			case 1:
				if (hotPagerFragment == null) {
					hotPagerFragment = new HotPagerFragment();
					fragments[1] = hotPagerFragment;
				}
				return hotPagerFragment;
			}
			return null;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object item = super.instantiateItem(container, position);
			// Records whichever fragment the base class returns for the position, which may be a
			// different instance from the cached field, so the listener acts on the page actually
			// shown.
			if (item instanceof RefreshCarchFragment && position < fragments.length) {
				fragments[position] = (RefreshCarchFragment) item;
			}
			return item;
		}
	}

}
