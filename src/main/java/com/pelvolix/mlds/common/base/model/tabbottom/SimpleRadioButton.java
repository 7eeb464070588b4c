/*
 * Bottom-bar radio button that also carries, from its XML attributes, a fragment class name, a
 * tag, and whether the class name is already package-qualified; SimpleRadioGroup reads these when
 * wiring its fragment switching.
 */
package com.pelvolix.mlds.common.base.model.tabbottom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.model.skin.view.SkinBottomRadioButton;

/**
 * 底部导航栏按钮
 *
 */
public class SimpleRadioButton extends SkinBottomRadioButton {

    private boolean hasPackage;
	private String className;
	private String tagName;

	public SimpleRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpleRadioGroupAttrs);
		if(a!=null){
			hasPackage = a.getBoolean(3, false);
			className = a.getString(0);
			tagName = a.getString(1);
			a.recycle();
		}
	}

    public boolean isHasPackage() {
        return hasPackage;
    }

    public String getClassName() {
        // A missing attribute comes back as an empty string rather than null.
        return className == null ? "" : className;
	}

	public String getTagName() {
        return tagName == null ? "" : tagName;
	}
}
