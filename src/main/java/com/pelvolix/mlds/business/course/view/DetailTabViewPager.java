/*
 * Runs the course detail tab pager, whose four pages are named by the class-name strings from
 * getTabFlags. Their array order fixes indexes 0 to 3, which updateTabView(String) and
 * getDetailDirView both rely on. When a page is picked, the listener asks the host activity to
 * show the bottom bar and exam view. It then recolours the tab labels from the skin resources and
 * calls updateTabView with the position.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.model.tabpager.TabViewPager;
import com.pelvolix.mlds.common.base.view.pager.SimplePagerChangelListener;
import com.pelvolix.mlds.common.utils.CPResourceUtil;

public class DetailTabViewPager extends TabViewPager {

	private CourseDetailActivity activity;
	
	public DetailTabViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!(context instanceof CourseDetailActivity))
			return;
		activity = (CourseDetailActivity)context;
	}

	@Override
	protected String[] getTabFlags() {
		
		// This order must match the index mapping in updateTabView(String) and index 0 in
		// getDetailDirView.
		return new String[] {
				"com.pelvolix.mlds.business.course.view.DetailDirView",
				"com.pelvolix.mlds.business.course.view.DetailBriefView",
				"com.pelvolix.mlds.business.course.view.DetailDisView",
				"com.pelvolix.mlds.business.course.view.DetailNoteView"};
	}

	@Override
	protected int getTabChildLayout() {
		return R.layout.course_view_detail_tab;
	}

	@Override
	protected ViewPager.OnPageChangeListener getOnPageChangeListener() {
		return new SimplePagerChangelListener() {
			
			@Override
			public void onPageSelected(int position) {
				int index = 0;
				// activity is null outside a CourseDetailActivity, and then only the tab colours
				// change. The bottom bar also ignores this call until its showView has run.
				if (activity != null) {
					activity.getTabBottomView().setVisibility(View.VISIBLE);
					activity.getExamView().setVisibility(View.VISIBLE);
				}
				// index counts tabChildViews in order, and each child is cast to TextView. With
				// position 2, the third label gets the pre colour and the rest get the nor colour.
				for (View view : tabChildViews) {
					if (index == position)
						((TextView)view).setTextColor(ZXYApplication.skinResources.getColorStateList(CPResourceUtil.getColorId("tab_menu_pre_color")));
					else
						((TextView)view).setTextColor(ZXYApplication.skinResources.getColorStateList(CPResourceUtil.getColorId("tab_menu_nor_color")));
					index++;
				}
				updateTabView(position);
			}
		};
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}
	
	
	/**
	 * An unknown tag changes nothing, and a null tag throws.
	 */
	public void updateTabView(String tag) {
		if (tag.equals("com.pelvolix.mlds.business.course.view.DetailDirView"))
			updateTabView(0);
		else if (tag.equals("com.pelvolix.mlds.business.course.view.DetailBriefView")) 
			updateTabView(1);
		else if (tag.equals("com.pelvolix.mlds.business.course.view.DetailDisView")) 
			updateTabView(2);
		else if (tag.equals("com.pelvolix.mlds.business.course.view.DetailNoteView"))
			updateTabView(3);
	}
	
	/**
	 * Index 0 is DetailDirView because it comes first in getTabFlags.
	 */
	public DetailDirView getDetailDirView() {
		return (DetailDirView)getTabView(0);
	}
	
}
