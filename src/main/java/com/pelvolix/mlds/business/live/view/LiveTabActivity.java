/*
 * Hosts two live-session pages, the plan list and the history list, in a pager whose tab strip is
 * hidden. initView builds the adapter before BaseTabsPager is created with this activity as its
 * TabsPagerCallBack, so setAdapter already has an adapter to return. Fragments are created on
 * demand in getItem and stored both in their own fields and in the fragments array that
 * CarchPagerListener was given. On destroy, MainActivity's getFindRed is called.
 */
package com.pelvolix.mlds.business.live.view;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPager;
import com.pelvolix.mlds.common.base.view.pager.CarchPagerListener;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 *@desc 直播
 */
public class LiveTabActivity extends BaseActivity implements TabsPagerCallBack {

	private LivePagerFragment livePagerFragment;//	直播计划
	private LiveHistoryPagerFragment historyPagerFragment;

	private String[] tabTitles;
	private RefreshCarchFragment[] fragments;
	private TabsFragmentAdapter adapter;
	private View baseView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseView= InflaterUtils.inflater(this, R.layout.activity_live_main);
		setContentView(baseView);
		initView();
		// There are two slots, for pages 0 and 1. The array starts empty and is filled by getItem.
		// CarchPagerListener holds this same array, so it sees those entries.
		fragments=new RefreshCarchFragment[2];
		BaseTabsPager baseTabsPager = new BaseTabsPager(baseView, this);
		baseTabsPager.getTabStrip().setVisibility(View.GONE);
		baseTabsPager.setOnPageChangeListener(new CarchPagerListener(fragments));
	}

	private void initView() {
		tabTitles= ResourceUtils
				.getStringArray(R.array.my_live_pager_tabs);
		adapter = new TabsFragmentAdapter(getSupportFragmentManager(), tabTitles);
		// titleShowName is inherited. When it is empty, the default live menu title is used.
		if (!StringUtils.isEmpty(titleShowName)) {
			((TitleView) findViewById(R.id.title_bar_layout))
					.setTitleAndBackEvent(titleShowName);
		} else {
			((TitleView) findViewById(R.id.title_bar_layout))
					.setTitleAndBackEvent(ResourceUtils.getString(R.string.main_menu_live));
		}
	}

	public class TabsFragmentAdapter extends BaseFragmentPagerAdapter {
		public TabsFragmentAdapter(final FragmentManager fm, String[] titles) {
			super(fm, titles);
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				// Each page fragment is created once, recorded in fragments, and then reused on
				// later calls.
				if (null == livePagerFragment) {
					livePagerFragment = new LivePagerFragment();
					fragments[0]=livePagerFragment;
				}
				return livePagerFragment;
			case 1:
				if (null == historyPagerFragment) {
					historyPagerFragment= new LiveHistoryPagerFragment();
					fragments[1]=historyPagerFragment;
				}
				return historyPagerFragment;
			}
			// Any position other than 0 or 1 yields null, so the pager must not ask for more than
			// two pages.
			return null;
		}

	}

	@Override
	public BaseFragmentPagerAdapter setAdapter() {
		return adapter;
	}

	@Override
	protected void onDestroy() {
		// After the base teardown, MainActivity.mContext is cast to MainActivity and its
		// getFindRed is called.
		super.onDestroy();
		((MainActivity) MainActivity.mContext).getFindRed();
	}
}
