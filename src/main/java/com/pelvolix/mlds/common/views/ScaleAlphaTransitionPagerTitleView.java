/*
 * A pager title that scales and fades with paging progress on top of the base title's behaviour,
 * then invalidates the tab bar view passed in so it redraws together with the title.
 */
package com.pelvolix.mlds.common.views;

import android.content.Context;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 随翻页缩放并改变透明度的标题：选中时原大、不透明，未选中时缩小、半透明；
 * 变化后刷新所在的 tab 栏，让指示线与标题同步
 */
public class ScaleAlphaTransitionPagerTitleView extends SimplePagerTitleView {
	private static final float MIN_SCALE = 0.85f;
	private static final float MIN_ALPHA = 0.6f;

	private View tabView;

	/**
	 * @param tabView 标题所在的 tab 栏
	 */
	public ScaleAlphaTransitionPagerTitleView(Context context, View tabView) {
		super(context);
		this.tabView = tabView;
		// Starts with the unselected look, 0.6 alpha and 0.85 scale, until onEnter raises it.
		setAlpha(MIN_ALPHA);
		setScaleX(MIN_SCALE);
		setScaleY(MIN_SCALE);
	}

	@Override
	public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
		super.onEnter(index, totalCount, enterPercent, leftToRight);
		// Interpolates from the minimum up to 1: enterPercent 0.5 gives scale 0.925 and alpha 0.8.
		apply(MIN_SCALE + (1.0f - MIN_SCALE) * enterPercent, MIN_ALPHA + (1.0f - MIN_ALPHA) * enterPercent);
	}

	@Override
	public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
		super.onLeave(index, totalCount, leavePercent, leftToRight);
		// Runs the same line backwards: leavePercent 0 keeps 1.0, and leavePercent 1 reaches 0.85
		// scale and 0.6 alpha.
		apply(1.0f + (MIN_SCALE - 1.0f) * leavePercent, 1.0f + (MIN_ALPHA - 1.0f) * leavePercent);
	}

	private void apply(float scale, float alpha) {
		setScaleX(scale);
		setScaleY(scale);
		setAlpha(alpha);
		// tabView may be null; then only the title itself changes.
		if (tabView != null) {
			tabView.invalidate();
		}
	}
}
