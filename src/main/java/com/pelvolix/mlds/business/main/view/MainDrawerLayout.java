/*
 * Turns drawer sliding into a zoom effect. As a drawer opens, the main content (child 1) shrinks
 * toward 70% and slides aside. For a drawer tagged LEFT, the drawer itself also grows in and fades
 * up while the background view (child 0) fades out. None of this happens until initDrawerLayout
 * installs the listener.
 */
package com.pelvolix.mlds.business.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.pelvolix.mlds.common.base.model.skin.view.SkinMainDrawerLayout;
import com.nineoldandroids.view.ViewHelper;

/**
 * 
 * 自定义主界面DrawerLayout渐变动画
 * 
 */

public class MainDrawerLayout extends SkinMainDrawerLayout {

	// 构造函数
	public MainDrawerLayout(Context context) {
		this(context, null);
	}

	public MainDrawerLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MainDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// A scrim colour of zero is fully transparent, so no dim layer covers the content while
		// the zoom runs.
		this.setScrimColor(0);

		viewSkinChange();
	}

	/**
	 * Call this only after the layout's children are attached, because the background is taken
	 * from child 0 when the listener is created.
	 */
	public void initDrawerLayout() {
		setDrawerListener(new DrawerLayout.DrawerListener() {

			private View backGroundBg = getChildAt(0);

			// 滑动中
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				View mContent = getChildAt(1);
				// scale runs from 1 when closed to 0 when open. For example, slideOffset 0.4 gives
				// scale 0.6 and a content scale of 0.7 + 0.18 = 0.88. For the left drawer it also
				// gives a drawer scale of 0.7, a drawer alpha of 0.4 and a background alpha of
				// 0.6.
				float scale = 1 - slideOffset;
				float rightScale = 0.7f + scale * 0.3f;

				// Every drawer view needs a non-null tag. Any tag other than "LEFT" takes the
				// right-side branch, which pivots the content on its right edge and shifts it left
				// by the drawer's width times the offset.
				if (drawerView.getTag().equals("LEFT")) {
					float leftScale = 1 - 0.5f * scale;
					ViewHelper.setScaleX(drawerView, leftScale);
					ViewHelper.setScaleY(drawerView, leftScale);
					ViewHelper.setAlpha(drawerView, 1 - scale);
					ViewHelper.setAlpha(backGroundBg, scale);
					ViewHelper.setTranslationX(mContent, drawerView.getMeasuredWidth() * (1 - scale));
					ViewHelper.setPivotX(mContent, 0);
					ViewHelper.setPivotY(mContent, mContent.getMeasuredHeight() / 2);
					mContent.invalidate();
					ViewHelper.setScaleX(mContent, rightScale);
					ViewHelper.setScaleY(mContent, rightScale);
				} else {
					ViewHelper.setTranslationX(mContent, -drawerView.getMeasuredWidth() * slideOffset);
					ViewHelper.setPivotX(mContent, mContent.getMeasuredWidth());
					ViewHelper.setPivotY(mContent, mContent.getMeasuredHeight() / 2);
					mContent.invalidate();
					ViewHelper.setScaleX(mContent, rightScale);
					ViewHelper.setScaleY(mContent, rightScale);
				}
			}

			// 展开后
			@Override
			public void onDrawerOpened(View drawerView) {
				// The background is hidden whenever any drawer is fully open and shown again on
				// close, even on the right-side path, which never changes its alpha.
				backGroundBg.setVisibility(View.GONE);
			}

			// 状态发生变化时调用
			@Override
			public void onDrawerStateChanged(int arg0) {
			}

			// 关闭时调用
			@Override
			public void onDrawerClosed(View drawerView) {
				//显示背景
				backGroundBg.setVisibility(View.VISIBLE);
				//锁定抽屉为关闭状态
				setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, 5);
			}
		});
	}
}
