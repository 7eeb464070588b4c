/*
 * Text view that shows a top icon named in layout XML (SkinAttrs index 1) and a fixed text color
 * selector. viewSkinChange tries ZXYApplication.skinResources first and, if anything throws,
 * rebuilds both from the app's own resources. The constructor applies the skin once.
 */
package com.pelvolix.mlds.common.base.model.skin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

public class SkinBottomTextView extends TextView {

	public SkinBottomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SkinAttrs);
		if (null != array) {
			// Index 1 of SkinAttrs is the top-drawable name. Recycling before viewSkinChange is
			// fine because the string has already been copied.
			strDrawTop = array.getString(1);
			array.recycle();
			viewSkinChange();
		}
	}

	private String strDrawTop;

	/**
	 * 资源
	 */
	@SuppressLint("NewApi")
	public void viewSkinChange() {
		try {
			if (!StringUtils.isEmpty(strDrawTop)) {
				Drawable top = ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId(strDrawTop));
				top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
				setCompoundDrawables(null, top, null, null);
			}
			// The text color is applied even when no icon name is set, and it always uses the
			// resource name course_pressed_tab_txtcolor, resolved here through
			// CPResourceUtil.getDrawableId.
			setTextColor(ZXYApplication.skinResources
					.getColorStateList(CPResourceUtil.getDrawableId("course_pressed_tab_txtcolor")));
		} catch (Exception ignored) {// 没有设置的皮肤 使用默认皮肤
			if (!StringUtils.isEmpty(strDrawTop)) {
				Drawable top = ResourceUtils.getDrawable(
						getResources().getIdentifier(strDrawTop, "drawable", getContext().getPackageName()));
				top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
				setCompoundDrawables(null, top, null, null);
			}
			// The fallback looks up course_pressed_tab_txtcolor under type "drawable" and loads it
			// as a color state list.
			setTextColor(getResources().getColorStateList(getResources().getIdentifier("course_pressed_tab_txtcolor",
					"drawable", getContext().getPackageName())));
		}
	}

}
