/*
 * Builds a ViewPager adapter from a row of tab views and a matching array of class names. For each
 * child of the tab parent it attaches a click listener, creates a tab object by reflection from
 * the class name at the same index, and keeps that object's loaded view as the page. A tab click
 * asks the owner, through TabAdapterImpl, to switch the pager, then calls that tab's initEvent.
 * The three lists stay parallel by tab index.
 */
package com.pelvolix.mlds.common.base.model.tabpager;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelvolix.mlds.common.base.view.layout.BaseTabImpl;
import com.pelvolix.mlds.common.utils.JavaReflectUtils;

import java.util.ArrayList;
import java.util.List;

public class TabAdapter extends PagerAdapter {
	private TabAdapterImpl adapterImpl;
	/**
	 * tabViews, pagerViews and tabImpls are filled together in the constructor, so index i in each
	 * refers to the same tab; getCount uses pagerViews.
	 */
	private List<View> tabViews = new ArrayList<View>();
	private List<View> pagerViews = new ArrayList<View>();
	private List<BaseTabImpl> tabImpls = new ArrayList<BaseTabImpl>();

	public TabAdapter(Context context, TabAdapterImpl adapterImpl, TabAdapterBean adapterBean) {
		super();
		this.adapterImpl = adapterImpl;
		// The class-name array needs at least as many entries as the tab parent has children,
		// since both are read with the same index.
		for (int i = 0; i < adapterBean.getTabParent().getChildCount(); i++) {
			adapterBean.getTabParent().getChildAt(i).setOnClickListener(new TabOnClickListener(i));//设置监听
			tabViews.add(adapterBean.getTabParent().getChildAt(i));
			BaseTabImpl baseTabImpl = (BaseTabImpl) JavaReflectUtils.createInstance(adapterBean.getTabClassNames()[i]);//反射调用
			baseTabImpl.setTag(adapterBean.getTabClassNames()[i]);
			tabImpls.add(baseTabImpl);
			pagerViews.add(baseTabImpl.loadView(context));
		}
		// This runs the first listener during construction, calling
		// adapterImpl.setViewPagerItem(0) and tab 0's initEvent; with no tab children, get(0)
		// throws IndexOutOfBoundsException.
		tabViews.get(0).performClick();//默认选中第一个
	}

	//更新
	public void updateTabImpls(int index) {
		// performClick fires the listener first, so the page switch and initEvent happen before
		// updateView.
		tabViews.get(index).performClick();
		tabImpls.get(index).updateView();
	}

	/**
	 * Refreshes the page content without switching page or calling initEvent.
	 */
	public void updateTabImplsNoClick(int index) {
		tabImpls.get(index).updateView();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {//控制滑动时添加删除布局
		((ViewPager) container).removeView(pagerViews.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {//控制滑动时添加删除布局
		((ViewPager) container).addView(pagerViews.get(position));
		return pagerViews.get(position);
	}

	@Override
	public int getCount() {//返回布局数量
		return pagerViews.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// The default PagerAdapter result is POSITION_UNCHANGED, so notifyDataSetChanged keeps
		// existing pages.
		return super.getItemPosition(object);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;//这个比较用原本的arg0和arg1进行比较，用于判断view和object是否联系
	}

	public List<BaseTabImpl> getBaseTabImpl() {
		return tabImpls;
	}

	/**
	 * @des TAb的点击事件
	 */
	private class TabOnClickListener implements View.OnClickListener {
		private int item;//tab的下标

		// 设置数值
		public TabOnClickListener(int item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {//点击方法
			// The pager is switched before the tab object's initEvent runs.
			adapterImpl.setViewPagerItem(item);//这个找回调了
			tabImpls.get(item).initEvent();
		}

	}

	/**
	 * @des 实现viewpager点击事件的接口
	 */
	public interface TabAdapterImpl {
		public void setViewPagerItem(int item);
	}
}
