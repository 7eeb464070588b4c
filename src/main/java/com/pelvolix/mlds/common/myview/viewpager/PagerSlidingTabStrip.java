/*
 * Builds one equal-width text tab per adapter page inside a horizontal scroller and keeps it in
 * step with a ViewPager. setViewPager installs the private pageListener on the pager. That
 * listener calls onTabSelected, which recolours the tabs and centres the chosen one, and it
 * updates the offset fields that onDraw uses to slide a 2dp underline between tabs. Every page
 * event is forwarded to the delegate. No tabs can be built until setViewPager has supplied a
 * pager.
 */
package com.pelvolix.mlds.common.myview.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 与 ViewPager 联动的 tab 栏：标题取自适配器的 getPageTitle，点击 tab 翻到对应页，
 * 选中的 tab 文字变色，下方有跟随滑动的指示线；翻页事件转给 setOnPageChangeListener 设置的监听
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	private static final int NORMAL_COLOR = 0xFF666666;
	private static final int SELECTED_COLOR = 0xFF3F7FD8;

	protected LinearLayout tabsContainer;
	protected ViewPager pager;
	protected ViewPager.OnPageChangeListener delegatePageListener;
	protected int currentPosition;
	/**
	 * Fraction 0..1 of the way from scrollPosition's page to the next, as last reported by
	 * onPageScrolled.
	 */
	private float currentPositionOffset;
	/**
	 * Left-hand page of the current scroll; onDraw blends its tab's edges with the next tab's.
	 */
	private int scrollPosition;
	private int tabTextSize;
	private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int indicatorHeight;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport stretches the weighted tabs across the full width when they fit, and
		// setWillNotDraw(false) is needed for onDraw to run and paint the underline.
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
		indicatorPaint.setColor(SELECTED_COLOR);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		// ViewPager.setOnPageChangeListener holds a single listener, so any listener set on the
		// pager earlier is replaced; pass it to this strip's setOnPageChangeListener to keep
		// receiving events.
		pager.setOnPageChangeListener(pageListener);
		currentPosition = pager.getCurrentItem();
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	/**
	 * @param textSizePx 标题文字大小（像素）
	 */
	public void setTextSize(int textSizePx) {
		this.tabTextSize = textSizePx;
		updateTabStyles();
	}

	/**
	 * 按适配器重新生成 tab
	 */
	public void notifyDataSetChanged() {
		// All tabs are rebuilt from scratch before styles are applied, and a null page title
		// becomes empty text.
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager == null ? null : pager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			addTab(i, title == null ? "" : title.toString());
		}
		updateTabStyles();
	}

	private void addTab(final int position, String title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setFocusable(true);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		tab.setPadding(padding, 0, padding, 0);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(position);
			}
		});
		// Zero width with weight 1 gives every tab an equal share of the container width.
		tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
	}

	protected void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
			// Only the tab at currentPosition gets the selected colour; all others are grey.
			tab.setTextColor(i == currentPosition ? SELECTED_COLOR : NORMAL_COLOR);
		}
		invalidate();
	}

	private void scrollToChild(int position) {
		if (position < 0 || position >= tabsContainer.getChildCount()) {
			return;
		}
		View child = tabsContainer.getChildAt(position);
		// Centres the tab: a 100px tab at left 400 in a 300px strip scrolls to
		// 400-(300-100)/2=300.
		smoothScrollTo(child.getLeft() - (getWidth() - child.getWidth()) / 2, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = tabsContainer.getChildCount();
		// The underline is skipped in the layout editor and whenever currentPosition matches no
		// tab.
		if (isInEditMode() || count == 0 || currentPosition < 0 || currentPosition >= count) {
			return;
		}
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float left = currentTab.getLeft();
		float right = currentTab.getRight();
		if (currentPositionOffset > 0f && scrollPosition >= 0 && scrollPosition < count - 1) {
			View scrollTab = tabsContainer.getChildAt(scrollPosition);
			View nextTab = tabsContainer.getChildAt(scrollPosition + 1);
			// Linear blend of the two tabs' edges: at offset 0.25 between tabs with lefts 0 and
			// 200, left = 0.25*200 + 0.75*0 = 50.
			left = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * scrollTab.getLeft();
			right = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * scrollTab.getRight();
		}
		int height = getHeight();
		canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
	}

	/**
	 * 选中新的一页
	 */
	protected void onTabSelected(int position) {
		currentPosition = position;
		updateTabStyles();
		scrollToChild(position);
	}

	private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPositionOffset = positionOffset;
			scrollPosition = position;
			// A scroll that rests exactly on a page (offset 0) other than the selected one selects
			// that tab here, in addition to onPageSelected.
			if (position != currentPosition && positionOffset == 0f) {
				onTabSelected(position);
			}
			// Redraws on every scroll step so the underline follows the drag.
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			onTabSelected(position);
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}
	};
}
