/*
 * Radio button whose top icon is named in layout XML through the SkinAttrs styleable.
 * viewSkinChange loads that drawable by name from ZXYApplication.skinResources, and if that
 * throws, from this app's own drawables. The constructor reads the name and applies it once, and
 * calling viewSkinChange again reloads it.
 */
package com.pelvolix.mlds.common.base.model.skin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

public class SkinBottomRadioButton extends RadioButton {

	public SkinBottomRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SkinAttrs);

		if (null != array) {
			// Index 1 of SkinAttrs is the top-drawable name. The array can be recycled first
			// because only this copied string is needed afterwards.
			strDrawTop = array.getString(1);
			array.recycle();
			viewSkinChange();
		}
	}

	private String strDrawTop;

	@SuppressLint("NewApi")
	public void viewSkinChange() {
		try {
			if (!StringUtils.isEmpty(strDrawTop)) {
				Drawable top = ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId(strDrawTop));
				// setCompoundDrawables draws nothing for a drawable without bounds, so bounds are
				// set to its minimum size before attaching it.
				top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
				setCompoundDrawables(null, top, null, null);
			}
		} catch (Exception ignored) {// 没有设置的皮肤 使用默认皮肤
			if (!StringUtils.isEmpty(strDrawTop)) {

				Drawable top = ResourceUtils.getDrawable(
						getResources().getIdentifier(strDrawTop, "drawable", getContext().getPackageName()));
				top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
				setCompoundDrawables(null, top, null, null);
			}
		}
	}

}
