/*
 * Scales each pager page about its own centre according to its distance from the current position.
 */
package com.pelvolix.mlds.business.active.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * 轮播的切换效果：居中的页为原大小，越往两侧越小，最小 85%。
 */
public class ScaleInTransformer implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.85f;

	@Override
	public void transformPage(@NonNull View page, float position) {
		page.setPivotX(page.getWidth() / 2f);
		page.setPivotY(page.getHeight() / 2f);
		float offset = Math.min(1f, Math.abs(position));
		// The offset is capped at 1. Position 0.5 gives 1 - 0.15 × 0.5 = 0.925, and any page one
		// or more slots away gets 0.85.
		float scale = 1f - (1f - MIN_SCALE) * offset;
		page.setScaleX(scale);
		page.setScaleY(scale);
	}
}
