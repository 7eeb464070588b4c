/*
 * Shows the user's orders as four tabs over a pager, each tab a MyOrderPagerFragment built with
 * the argument "0" to "3". onCreate sets the view inflated by getLayout, then sets the title and
 * builds the tab pager. BaseTabsPager receives this activity as its callback and gets the pager
 * adapter through setAdapter. The adapter creates each page fragment lazily and records it in the
 * shared fragments array, which the page change listener was given at setup.
 */
package com.pelvolix.mlds.business.maket.view.myorder;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.maket.base.MaketBaseActivity;
import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPager;
import com.pelvolix.mlds.common.base.view.pager.CarchPagerListener;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

public class MyOrderActivity extends MaketBaseActivity  implements TabsPagerCallBack{
	private BaseTabsPager baseTabsPager;
	/**
	 * Four slots, one per tab index; a slot stays null until getItem first builds that page.
	 */
	private RefreshCarchFragment[] fragments;
	private MyOrderPagerFragment allOrderFragment;
	private MyOrderPagerFragment toSendFragment;
	private MyOrderPagerFragment toGetFragment;
	private MyOrderPagerFragment finishOrderFragment;
	private MyOrderFragmentAdapter adapter;
	private String[] tabTitles ;

	private View baseView ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// baseView is assigned only in getLayout, so getLayout must already have run by here or
		// setContentView receives null.
		setContentView(baseView);
		init();
	}
	@Override
	public View getLayout() {
		baseView = InflaterUtils.inflater(this, R.layout.myorder_layout);
		return baseView;
	}
	/**
	 * 初始化 UI
	 */
	private void init(){
		initTitle();
		initTablayout();
	}
	/**
	 * 头部初始化
	 */
	private void initTitle(){
		maketTitleNameTv.setText(ResourceUtils.getString(R.string.my_order_title));
	}
	/**
	 * 中部初始化：tab+pager
	 */
	private void initTablayout(){
		fragments = new RefreshCarchFragment[4];
		tabTitles = ResourceUtils.getStringArray(R.array.my_order_pager_tabs);
		// Created before the BaseTabsPager below, so setAdapter already returns it if the pager
		// asks for it while being constructed.
		adapter = new MyOrderFragmentAdapter(getSupportFragmentManager(), tabTitles);
		baseTabsPager = new BaseTabsPager(baseView,  this);
		// The listener is handed the array while all four slots are still null; getItem fills them
		// as pages are created.
		baseTabsPager.setOnPageChangeListener(new CarchPagerListener(fragments));
		//字体大小 14dp
		baseTabsPager.getTabStrip().setTextSize(DisplayUtils.dip2px(this, 14));
	}
	@Override
	public BaseFragmentPagerAdapter setAdapter() {
		return adapter;
	}
	public class MyOrderFragmentAdapter extends BaseFragmentPagerAdapter{
		public MyOrderFragmentAdapter(FragmentManager fm, String[] titles) {
			super(fm, titles);
		}

		/**
		 * Returns the cached fragment for positions 0 to 3 and creates it on first request; any
		 * other position returns null. For example, position 2 builds a fragment with argument "2"
		 * once, stores it in both toGetFragment and fragments[2], and later calls reuse it.
		 */
		@Override
		public Fragment getItem(int position) {
			Fragment fr = null ;
			switch (position) {
			case 0:
				if(allOrderFragment ==  null){
					allOrderFragment = MyOrderPagerFragment.newInstance("0");
					fragments[0] = allOrderFragment;
				}
				fr = fragments[0];
				break;
			case 1:
				if(toSendFragment == null){
					toSendFragment = MyOrderPagerFragment.newInstance("1");
					fragments[1] = toSendFragment;
				}
				fr = fragments[1];
				break;
			case 2:
				if(toGetFragment  == null){
					toGetFragment = MyOrderPagerFragment.newInstance("2");
					fragments[2] = toGetFragment;
				}
				fr = fragments[2];
				break;
			case 3:
				if(finishOrderFragment == null){
					finishOrderFragment = MyOrderPagerFragment.newInstance("3");
					fragments[3] = finishOrderFragment;
				}
				fr = fragments[3];
				break;
			}
			return fr;
		}
	}
}
