/*
 * Edit text whose background drawable is named by SkinAttrs index 0. viewSkinChange loads it from
 * ZXYApplication.skinResources, and if that throws, from this app's drawables. The constructor
 * applies it once.
 */
package com.pelvolix.mlds.common.base.model.skin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 皮肤继承控件 可换肤
 */
public class SkinEditText extends EditText {

	public SkinEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SkinAttrs);
		if (null != array) {
			skinBackGroud = array.getString(0);
			// Here viewSkinChange runs before recycle. The order does not matter, because it reads
			// only the copied string and not the array.
			viewSkinChange();
			array.recycle();
		}
	}

	private String skinBackGroud;

	/**
	 * 资源
	 */
	public void viewSkinChange() {
		try {
			if (!StringUtils.isEmpty(skinBackGroud)) {
				setBackgroundDrawable(
						ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId(skinBackGroud)));
			}
		} catch (Exception e) {// 没有设置的皮肤 使用默认皮肤
			if (!StringUtils.isEmpty(skinBackGroud)) {
				setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier(skinBackGroud, "drawable",
						getContext().getPackageName())));
			}

		}
	}
}
