/*
 * Pages a list of views in a ViewPager. Each view is detached from any earlier parent before it is
 * added, and removed again when the pager destroys its page. getItemPosition is not overridden, so
 * PagerAdapter's default keeps existing pages in place on notifyDataSetChanged.
 */
package com.pelvolix.mlds.common.base.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 以一组 View 作为页面的 PagerAdapter
 */
public class SimplePagerAdapter extends PagerAdapter {
	private List<? extends View> views;

	public SimplePagerAdapter(List<? extends View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		// A null list means zero pages.
		return views == null ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// 页面已挂在别处时先取下
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
