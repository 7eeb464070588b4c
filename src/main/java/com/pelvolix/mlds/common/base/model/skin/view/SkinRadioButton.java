/*
 * Radio button whose text color selector is named by SkinAttrs index 5. viewSkinChange loads it
 * from ZXYApplication.skinResources, and if that throws, from this app's resources. The
 * constructor applies it once.
 */
package com.pelvolix.mlds.common.base.model.skin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RadioButton;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.StringUtils;

public class SkinRadioButton extends RadioButton {

	public SkinRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SkinAttrs);
		if (null != array) {
			skinTextColor = array.getString(5);
			array.recycle();
			viewSkinChange();
		}
	}

	/**
	 * Resource name of the text color selector. An empty value keeps the color from the layout.
	 */
	private String skinTextColor;

	@SuppressLint("NewApi")
	public void viewSkinChange() {
		try {
			if (!StringUtils.isEmpty(skinTextColor)) {
				// The name is resolved with CPResourceUtil.getDrawableId, unlike SkinButton, which
				// uses getColorId.
				setTextColor(ZXYApplication.skinResources.getColorStateList(CPResourceUtil.getDrawableId(skinTextColor)));
			}
		} catch (Exception e) {// 没有设置的皮肤 使用默认皮肤
			if (!StringUtils.isEmpty(skinTextColor)) {
				// The fallback looks the selector up under type "drawable", so the resource must
				// be found by that type in this app's package.
				setTextColor(getResources().getColorStateList(getResources().getIdentifier(skinTextColor,"drawable",getContext().getPackageName())));
			}

		}
	}

}
