/*
 * Hosts the message pages as a pager of child fragments built from resource arrays, with the tab
 * strip hidden, and opens on the page at index 2. onKeyDown forwards key events to that same page,
 * cast to MessageBFragment.
 */
package com.pelvolix.mlds.business.message.view;

import android.view.KeyEvent;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleTabBean;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPager;
import com.pelvolix.mlds.common.base.view.pager.CarchPagerListener;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;

public class MessageFragment extends SimpleFragment implements TabsPagerCallBack {
	private SimpleFragmentPagerAdapter tabAdapter;

	public int getLayout() {
		return R.layout.common_pager_sliding_tab_trisp;
	}

	@Override
	protected void initEvent() {
		baseView.findViewById(R.id.tabs).setVisibility(View.GONE);
		
		// Tab titles, fragment classes and tags come from three parallel arrays, together with
		// this class's package name.
		tabAdapter = new SimpleFragmentPagerAdapter(getChildFragmentManager(), new SimpleTabBean(getClass().getPackage().getName(), 
				R.array.message_fragment_tabs, R.array.message_fragment_class, R.array.message_fragment_tag));
		
		BaseTabsPager pager = new BaseTabsPager(baseView, this);
		pager.setOnPageChangeListener(new CarchPagerListener(tabAdapter.getFragments()));
		pager.setCurrentItem(2);
	}

	/**
	 * Returns null until initEvent has built the adapter.
	 */
	public BaseFragmentPagerAdapter setAdapter() {
		return tabAdapter;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The fragment at index 2 must be a MessageBFragment, or this cast throws
		// ClassCastException.
		MessageBFragment fragment = (MessageBFragment) tabAdapter.getItem(2);
		return fragment.onKeyDown(keyCode, event);
	}

}
