/*
 * Horizontal tab strip that follows a ViewPager. Tabs are rebuilt from the adapter's page titles
 * whenever the adapter reports a change, and tapping a tab moves the pager. When a page is
 * selected, the strip updates currentPosition, recolors every tab, centres the selected one and
 * then notifies the callback. currentPosition is the only selection state, shared by the rebuild
 * and the page listener. setViewPager must be called after the pager has its adapter, or it
 * throws.
 */
package com.pelvolix.mlds.business.question.base;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.utils.ResourceUtils;

/**
 * 话题分类横向滑动标签条,与ViewPager联动:
 * 标签文字取自PagerAdapter的getPageTitle,点击标签切换页面,页面切换时高亮对应标签并滚动到可见位置,
 * 同时通过OtherControllInteface通知当前位置。
 */
public class CategoryTabStrip extends HorizontalScrollView {

	private LinearLayout tabsContainer;
	private ViewPager pager;
	private OtherControllInteface controllInteface;
	private int currentPosition;

	/**
	 * Registered on the pager's adapter, so calling notifyDataSetChanged on the adapter rebuilds
	 * these tabs as well.
	 */
	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}
	};

	public CategoryTabStrip(Context context) {
		this(context, null);
	}

	public CategoryTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Fill viewport stretches the tab container to the strip's width when the tabs are
		// narrower than the strip.
		setFillViewport(true);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);
	}

	/**
	 * 绑定ViewPager
	 * @param pager 页面
	 * @param controllInteface 页面切换回调
	 */
	public void setViewPager(ViewPager pager, OtherControllInteface controllInteface) {
		this.pager = pager;
		this.controllInteface = controllInteface;
		PagerAdapter adapter = pager.getAdapter();
		if (adapter == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		// The observer is registered on this adapter only. Calling setViewPager twice with the
		// same adapter throws, because the observer is already registered.
		adapter.registerDataSetObserver(observer);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				updateTabStyles();
				scrollToChild(position);
				// The callback is read from the field when the page changes, so it is whatever the
				// latest setViewPager stored.
				if (CategoryTabStrip.this.controllInteface != null) {
					CategoryTabStrip.this.controllInteface.controllInteface(position);
				}
			}
		});
		// Builds the first set of tabs, since the observer only fires on later changes.
		notifyDataSetChanged();
	}

	/**
	 * 按PagerAdapter当前的页面重建标签
	 */
	public void notifyDataSetChanged() {
		// There is nothing to build until a pager with an adapter is bound.
		if (pager == null || pager.getAdapter() == null) {
			return;
		}
		tabsContainer.removeAllViews();
		int count = pager.getAdapter().getCount();
		// The padding is 12dp on each side, converted to pixels for this screen; at density 2.0
		// that is 24px.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		for (int i = 0; i < count; i++) {
			// Copied into a final local so each tab's click listener keeps its own index.
			final int position = i;
			TextView tab = new TextView(getContext());
			CharSequence title = pager.getAdapter().getPageTitle(i);
			// A null page title shows as an empty tab instead of failing.
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setPadding(padding, 0, padding, 0);
			tab.setFocusable(true);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		// This clamps the selection into the rebuilt range. With 3 tabs and current item 5 it
		// becomes min(5, 2) = 2. With 0 tabs, max(-1, 0) gives 0, and updateTabStyles then finds
		// no child to highlight.
		currentPosition = Math.min(pager.getCurrentItem(), Math.max(count - 1, 0));
		updateTabStyles();
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			// setSelected lets any state-based drawable on the tab follow the selection, while the
			// text color is set directly.
			tab.setSelected(i == currentPosition);
			tab.setTextColor(ResourceUtils.getColor(i == currentPosition ? R.color.colorPrimary : R.color.third_title_color));
		}
	}

	private void scrollToChild(int position) {
		View child = tabsContainer.getChildAt(position);
		if (child != null) {
			// This offset centres the tab. For example, a tab at left 300 with width 100 in a
			// 400-wide strip gives 300 - (400 - 100) / 2 = 150. smoothScrollTo clamps to the
			// scroll range, so tabs near the ends just stop at the edge.
			smoothScrollTo(child.getLeft() - (getWidth() - child.getWidth()) / 2, 0);
		}
	}

	/**
	 * 页面(标签)切换回调
	 */
	public interface OtherControllInteface {
		/**
		 * Receives the newly selected page index, after the tab styles and scroll have been
		 * updated.
		 */
		void controllInteface(int currentPostion);
	}
}
