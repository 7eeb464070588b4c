/*
 * Text view that reads two skin attribute names from its XML and resolves them against the
 * application's skin resources to set its background drawable and text color. If any lookup in the
 * skin resources throws, each non-empty name is looked up again by identifier in the app's own
 * package. This way the view still gets a drawable and color when the skin lacks them.
 */
package com.pelvolix.mlds.common.base.model.skin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 换肤TextView
 *
 */
public class SkinTextView extends TextView {

	private String skinBackGroud;
	private String skinTextColor;

	public SkinTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Index 0 of the SkinAttrs styleable holds the background name and index 5 the text color
		// name. An unset attribute gives null, which the empty checks skip.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SkinAttrs);
        
		if (array != null) {
			skinBackGroud = array.getString(0);
			skinTextColor = array.getString(5);

			// Runs before recycle, once both fields are filled from the attributes.
			viewSkinChange();
			array.recycle();
		}
	}
	
	public void viewSkinChange() {
		try {
			if (!StringUtils.isEmpty(skinBackGroud)) {
				setBackgroundDrawable(ZXYApplication.skinResources
					.getDrawable(CPResourceUtil
						.getDrawableId(skinBackGroud)));
			}

			if (!StringUtils.isEmpty(skinTextColor)) {
				setTextColor(ZXYApplication.skinResources
					.getColor(CPResourceUtil.getColorId(skinTextColor)));
			}
		} catch (Exception e) {
			if (!StringUtils.isEmpty(skinBackGroud)) {
				setBackgroundDrawable(getResources().
						getDrawable(getResources().getIdentifier(skinBackGroud, "drawable", getContext().getPackageName())));
			}
			if (!StringUtils.isEmpty(skinTextColor)) {
				setTextColor(getResources().getColor(getResources().getIdentifier(skinTextColor, "color", getContext().getPackageName())));
			}
		}
	}
}
