/*
 * Pairs the title and icon of one popup entry.
 */
package com.pelvolix.mlds.business.community.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 弹出框中的一项操作：文字与图标
 */
public class PopupWindowItem {

	public CharSequence mTitle;
	public Drawable mDrawable;

	public PopupWindowItem(Context context, CharSequence title, int drawableId) {
		this.mTitle = title;
		// The drawable is looked up once, here; an id with no resource makes the lookup throw.
		this.mDrawable = context.getResources().getDrawable(drawableId);
	}
}
