/*
 * Two-tab pager for the document detail screen, with tabs identified by the class names of
 * DetailBriefView and DetailDisView. Selecting a page reveals the host's bottom bar and gives the
 * selected tab label the skin's "tab_menu_pre_color" and every other label "tab_menu_nor_color".
 * It then passes the position to updateTabView. updateTabView(String) maps a class-name flag to
 * its tab index.
 */
package com.pelvolix.mlds.business.doc.view;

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

	private DocDetailActivity activity;

	public DetailTabViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With a non-DocDetailActivity context, activity stays null and page selection skips
		// showing the bottom bar.
		if (!(context instanceof DocDetailActivity))
			return;
		activity = (DocDetailActivity) context;
	}

	@Override
	protected ViewPager.OnPageChangeListener getOnPageChangeListener() {
		return new SimplePagerChangelListener() {
			@Override
			public void onPageSelected(int position) {
				if (activity != null)
					activity.getTabBottomView().setVisibility(View.VISIBLE);
				int i = 0;
				// i follows the position in tabChildViews. Each child is cast to TextView, so any
				// other view type throws here.
				for (View view : tabChildViews) {
					if (i == position) {
						((TextView) view)
								.setTextColor(ZXYApplication.skinResources.getColorStateList(CPResourceUtil
										.getColorId("tab_menu_pre_color")));
					} else {
						((TextView) view)
								.setTextColor(ZXYApplication.skinResources.getColorStateList(CPResourceUtil
										.getColorId("tab_menu_nor_color")));
					}
					i++;
				}
				updateTabView(position);
			}
		};
	}

	@Override
	protected int getTabChildLayout() {
		return R.layout.doc_view_detail_tab;
	}

	@Override
	protected String[] getTabFlags() {
		// The order sets the tab indexes, 0 for the brief view and 1 for the discussion view, and
		// updateTabView(String) relies on it.
		return new String[] { DetailBriefView.class.getName(),
				DetailDisView.class.getName() };
	}

	public void updateTabView(String flag) {
		// A flag that matches neither class name does nothing, and a null flag throws.
		if (flag.equals(DetailBriefView.class.getName())) {
			updateTabView(0);
		} else if (flag.equals(DetailDisView.class.getName())) {
			updateTabView(1);
		}
	}
}
