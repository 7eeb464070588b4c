/*
 * Drawer listener whose four callbacks do nothing, so users can override only the events they
 * need.
 */
package com.pelvolix.mlds.business.maket.view.firstpage;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * 侧滑抽屉的监听，各方法默认不做事，使用方只重写需要的方法。
 */
public class FirstPageDrawerListener implements DrawerLayout.DrawerListener {

	/**
	 * The slide offset runs from 0 (closed) to 1 (open), as DrawerLayout reports it.
	 */
	@Override
	public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
	}

	@Override
	public void onDrawerOpened(@NonNull View drawerView) {
	}

	@Override
	public void onDrawerClosed(@NonNull View drawerView) {
	}

	@Override
	public void onDrawerStateChanged(int newState) {
	}
}
