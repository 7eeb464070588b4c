/*
 * Button whose background (SkinAttrs index 0) and text color (index 5) are named in layout XML.
 * viewSkinChange resolves both from ZXYApplication.skinResources and, if any step throws, from
 * this app's resources by name. The constructor applies them once.
 */
package com.pelvolix.mlds.common.base.model.skin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.StringUtils;

public class SkinButton extends Button {

	public SkinButton(Context context, AttributeSet attrs) {

		super(context, attrs);

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SkinAttrs);
		if (null != array) {
			skinBackGroud = array.getString(0);
			skinTextColor = array.getString(5);
			array.recycle();
			viewSkinChange();
		}

	}

	/**
	 * Drawable resource name taken from SkinAttrs index 0. An empty value leaves the background
	 * from the layout untouched.
	 */
	private String skinBackGroud;
	private String skinTextColor;

	/**
	 * 资源
	 */
	public void viewSkinChange() {
		try {
			if (!StringUtils.isEmpty(skinBackGroud)) {
				setBackgroundDrawable(
						ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId(skinBackGroud)));
			}
			// The text color is resolved with getColorId, while the background uses getDrawableId.
			if (!StringUtils.isEmpty(skinTextColor)) {
				setTextColor(ZXYApplication.skinResources
						.getColorStateList(CPResourceUtil.getColorId(skinTextColor)));
			}
		} catch (Exception e) {// 没有设置的皮肤 使用默认皮肤
			if (!StringUtils.isEmpty(skinBackGroud)) {
				setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier(skinBackGroud, "drawable",
						getContext().getPackageName())));
			}

			if (!StringUtils.isEmpty(skinTextColor)) {
				// The fallback looks the text color up under resource type "color".
				setTextColor(getResources().getColorStateList(getResources().getIdentifier(skinTextColor, "color",
						getContext().getPackageName())));
			}

		}
	}
}
