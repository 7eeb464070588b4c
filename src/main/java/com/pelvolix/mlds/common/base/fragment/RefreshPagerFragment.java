/*
 * Abstract pager fragment that pairs a tag grid (TagController) with a tab pager
 * (BaseTabsPagerDir), both built on the view returned by getBaseView. Selecting page 0 opens the
 * tag grid, and selecting any other page closes it if it is showing. Choosing a tag calls reLoad
 * with that tag, and onParentClick restores the previously active tab.
 */
package com.pelvolix.mlds.common.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.business.community.bean.CommunityTagBean;
import com.pelvolix.mlds.business.community.controller.TagController;
import com.pelvolix.mlds.business.community.controller.TagOnClickListener;
import com.pelvolix.mlds.common.base.activity.BaseFragment;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPagerDir;
import com.pelvolix.mlds.common.base.view.pager.CarchPagerListener;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;

/**
 * 
 * 带下拉刷新的 顶部tag 栏 的 viewPageFragment
 *
 */
public abstract class RefreshPagerFragment extends BaseFragment implements TabsPagerCallBack , TagOnClickListener {

	/**
	 * Handed to CarchPagerListener when the view is created, so it must be assigned before
	 * onCreateView; a later reassignment of the field is not seen by that listener.
	 */
	protected RefreshCarchFragment[] fragments;
	private TagController tagController;
	private BaseTabsPagerDir tabPager;
	/**
	 * 获取当前加载view
	 * @return
	 */
	public abstract View getBaseView();
	
	/**
	 * 按选中的 tag 重新加载
	 */
	public abstract void reLoad(CommunityTagBean tagBean);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getBaseView is called here before super.onCreateView, so subclasses must have their view
		// ready by this point.
		tagController = new TagController(getActivity(),  getBaseView(), this);
		tabPager = new BaseTabsPagerDir(getBaseView(),this);
		tabPager.setCurrentItem(1);
		tabPager.setOnPageChangeListener(new CarchPagerListener(fragments){
			@Override
			public void onPageSelected(int position)  {
				if(position == 0){
					tagController.tabPageOnclick();
				}else if(tagController.getGv().getVisibility()== View.VISIBLE){
					tagController.dissDir(true);
				}
				// super runs after the tag handling so CarchPagerListener's own page logic still
				// applies to every selection.
				super.onPageSelected(position);
			}
		});
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	/**
	 * 刷新 list View 时， 需要恢复到第一个 显示 的状态
	 * @param refreshList
	 */
	public void reshListView(PullToRefreshListView refreshList){
		// Mode is reset first so only pull-down refresh remains available after a reload.
		refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		//下拉刷新关闭  且 显示在 listview 的顶部
		refreshList.setRefreshing(false);
		refreshList.getRefreshableView().setSelection(0);
	}
	/**
	 * 返回变化之前样式
	 */
	public void reBackLastPosition(){
		// Tab styles are restored before switching back, using the position the pager recorded as
		// last.
		tabPager.setLastTabStyples();
		tabPager.setCurrentItem(tabPager.getLastPositon());
	}

	@Override
	public void onClick(View v, Object value) {
		// value must be a CommunityTagBean; any other type throws ClassCastException here.
		CommunityTagBean tagBean =(CommunityTagBean)value;
		reLoad(tagBean);
	}

	
	@Override
	public void onParentClick(View view) {
		reBackLastPosition();
	}
}
