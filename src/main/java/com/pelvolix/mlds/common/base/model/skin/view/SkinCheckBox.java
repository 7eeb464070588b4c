/*
 * Check box whose checked and unchecked button images are named in layout XML. viewSkinChange
 * combines them into one state list drawable, taking both from ZXYApplication.skinResources or, if
 * that throws, both from this app's drawables. The constructor applies it once.
 */
package com.pelvolix.mlds.common.base.model.skin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.StringUtils;

public class SkinCheckBox extends CheckBox {


	public SkinCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SkinAttrs);
		if (null != array) {
			// Index 4 names the checked image and index 2 the unchecked one.
			skinPreBg = array.getString(4);
			skinNorBg = array.getString(2);
			array.recycle();
			viewSkinChange();
		}
	}

	private String skinPreBg;
	private String skinNorBg;

	/**
	 * 资源
	 */
	@SuppressLint("NewApi")
	public void viewSkinChange() {
		try{
			// Both names must be set. If either is empty, the button drawable from the layout is
			// kept as it is.
			if (!StringUtils.isEmpty(skinPreBg) && !StringUtils.isEmpty(skinNorBg)) {
				StateListDrawable drawable = new StateListDrawable();
				// A StateListDrawable uses the first state set that matches, in the order added. A
				// negative attribute means "state absent", so these two entries between them cover
				// every state.
				drawable.addState(new int[]{android.R.attr.state_checked},
						ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId(skinPreBg)));//选中时背景
				drawable.addState(new int[]{-android.R.attr.state_checked},
						ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId(skinNorBg)));//未选中时背景
				setButtonDrawable(drawable);
			}
		} catch (Exception e){// 没有设置的皮肤 使用默认皮肤
			if (!StringUtils.isEmpty(skinPreBg) && !StringUtils.isEmpty(skinNorBg)) {
				StateListDrawable drawable = new StateListDrawable();
				drawable.addState(new int[]{android.R.attr.state_checked},
				getResources().getDrawable(getResources().getIdentifier(skinPreBg, "drawable", getContext().getPackageName())));
				drawable.addState(new int[]{-android.R.attr.state_checked},
				getResources().getDrawable(getResources().getIdentifier(skinNorBg, "drawable", getContext().getPackageName())));
				setButtonDrawable(drawable);
			}
		}
	}
}
