/*
 * A DrawerLayout that closes the drawer view given through setDrawerView whenever the back key is
 * pressed, then hands the key to the normal DrawerLayout handling.
 */
package com.pelvolix.mlds.business.question.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * 添加返回键盘事件
 * 
 */
public class DeDrawerLayout extends DrawerLayout{
	
	public DeDrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DeDrawerLayout(Context context) {
		super(context);
	}

	private View drawerView;
	
	public void setDrawerView(View drawerView){
		this.drawerView=drawerView;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The event is not consumed here, so super still receives the back key after the
			// drawer is closed.
			this.closeDrawer(drawerView);
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
