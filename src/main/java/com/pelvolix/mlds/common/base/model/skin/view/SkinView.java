/*
 * Plain view whose background follows the skin. The constructor reads a drawable name and a color
 * name from XML, and viewSkinChange or setSkinBackGroudColor resolve the names first through the
 * application's skin resources. When that path throws, each non-empty name is resolved again by
 * identifier in the app's own package. Both names set the background, so when both are present the
 * color, applied second, replaces the drawable.
 */
package com.pelvolix.mlds.common.base.model.skin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 换肤View
 *
 */
public class SkinView extends View {

	private String skinBackGroud;
	
	private String skinBackGroudColor;

	public SkinView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SkinAttrs);
		if (array != null) {
			skinBackGroud = array.getString(0);
			skinBackGroudColor = array.getString(5);

			viewSkinChange();
			array.recycle();
		}
	}

	public void viewSkinChange() {
		try {
			if (!StringUtils.isEmpty(skinBackGroud)) {
				setBackgroundDrawable(ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId(skinBackGroud)));
			}

			if (!StringUtils.isEmpty(skinBackGroudColor)) {
				setBackgroundColor(ZXYApplication.skinResources.getColor(CPResourceUtil.getColorId(skinBackGroudColor)));
			}
		} catch (Exception e) {
			// The fallback reapplies both names, even when the drawable already succeeded and only
			// the color lookup threw.
			if (!StringUtils.isEmpty(skinBackGroud)) {
				setBackgroundDrawable(getResources().
						getDrawable(getResources()
								.getIdentifier(skinBackGroud, "drawable", getContext().getPackageName())));
			}

			if (!StringUtils.isEmpty(skinBackGroudColor)) {
				setBackgroundColor(getResources().
						getColor(getResources()
								.getIdentifier(skinBackGroudColor, "color", getContext().getPackageName())));
			}
		}
	}
	
	/**
	 * Applies a color by name without storing it, so a later viewSkinChange call replaces it only
	 * when the stored names are non-empty.
	 */
	public void setSkinBackGroudColor(String color) {
		try {
			if(!StringUtils.isEmpty(color)) setBackgroundColor(ZXYApplication.skinResources.getColor(CPResourceUtil.getColorId(color)));
		} catch (Exception e) {
			if (!StringUtils.isEmpty(color)) {
				setBackgroundColor(getResources().
						getColor(getResources()
								.getIdentifier(color, "color", getContext().getPackageName())));
			}
		}
	}
}
