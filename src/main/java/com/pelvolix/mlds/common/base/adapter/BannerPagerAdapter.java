/*
 * Pages a list of prebuilt banner views in a ViewPager. The adapter keeps the caller's list
 * reference, so changing that list and then calling notifyDataSetChanged changes the pages.
 * getItemPosition makes every page rebuild on each refresh.
 */
package com.pelvolix.mlds.common.base.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 轮播图的 PagerAdapter：每页是列表中的一个 View，列表变化后 notifyDataSetChanged 即可刷新
 */
public class BannerPagerAdapter extends PagerAdapter {
	private List<View> bannerViews;

	public BannerPagerAdapter(List<View> bannerViews) {
		this.bannerViews = bannerViews;
	}

	@Override
	public int getCount() {
		return bannerViews == null ? 0 : bannerViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = bannerViews.get(position);
		// A View can have only one parent, and adding one that is still attached elsewhere throws
		// IllegalStateException.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 相邻页可能已被重新加入，只有仍在本容器中的才移除
		if (((View) object).getParent() == container) {
			container.removeView((View) object);
		}
	}

	@Override
	public int getItemPosition(Object object) {
		// 列表刷新后让 ViewPager 重新取页面
		return POSITION_NONE;
	}
}
