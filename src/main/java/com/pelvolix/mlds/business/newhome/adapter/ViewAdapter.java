/*
 * Pages through a fixed list of prebuilt views, titling each from a parallel string list.
 * instantiateItem attaches a view and returns that same view as the page key, so isViewFromObject
 * is an identity check and destroyItem detaches it again.
 */
package com.pelvolix.mlds.business.newhome.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewAdapter extends PagerAdapter {
	private List<View> viewList;
	private List<String> titles = new ArrayList<String>();

	/**
	 * Titles are copied while views are held by reference.
	 */
	public ViewAdapter(List<View> list, List<String> titless) {
		this.viewList = list;
		titles.clear();
		titles.addAll(titless);
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(viewList.get(position));
		return viewList.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(viewList.get(position));
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

	/**
	 * 判断instantiateItem(ViewGroup container, int position)函数所返回来的Key与一个页面视图是否是同一个,
	 * 如果不是就返回false, 如果是就返回true.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
