/*
 * Backs a fragment pager whose page count and tab titles both come from one title array given at
 * construction, while subclasses supply the fragments themselves.
 */
package com.pelvolix.mlds.common.base.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelvolix.mlds.common.utils.ArrayUtils;

public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
	String[] tabTitles;
	
	public BaseFragmentPagerAdapter(FragmentManager fm, String[] tabTitles) {
		super(fm);
		this.tabTitles = tabTitles;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Position must be below getCount; when the array is empty there are no pages, so "" is
		// only a fallback.
		return ArrayUtils.isEmpty(tabTitles) ? "" : tabTitles[position];
	}

	@Override
	public int getCount() {
		return ArrayUtils.isEmpty(tabTitles) ? 0 : tabTitles.length;
	}
}
