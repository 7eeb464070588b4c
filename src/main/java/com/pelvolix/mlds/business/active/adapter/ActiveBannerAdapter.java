/*
 * Pages a list of prebuilt views through a ViewPager. instantiateItem attaches the view at a
 * position to the pager's container, and destroyItem detaches it. Each page object is the view
 * itself, which isViewFromObject checks by identity.
 */
package com.pelvolix.mlds.business.active.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 活动轮播：每一页是已经建好的视图（列表首尾各多一页用于循环）。
 */
public class ActiveBannerAdapter extends PagerAdapter {
	private List<View> views;
	private Context context;

	public ActiveBannerAdapter(List<View> views, Context context) {
		this.views = views;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list gives zero pages.
		return views == null ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
		return view == object;
	}

	@NonNull
	@Override
	public Object instantiateItem(@NonNull ViewGroup container, int position) {
		View view = views.get(position);
		// A view can still belong to an old parent, for example after the pages were rebuilt.
		// ViewGroup.addView throws if the child already has a parent, so it is detached first.
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		container.removeView((View) object);
	}

	/** 页面列表原地刷新后，所有页重新创建 */
	@Override
	public int getItemPosition(@NonNull Object object) {
		return POSITION_NONE;
	}
}
