/*
 * A TextView whose background drawable is chosen by a resource name taken from SkinAttrs. The
 * drawable is looked up first in ZXYApplication.skinResources through CPResourceUtil, and
 * otherwise by name in the app's drawables. The constructor applies it once, and viewSkinChange
 * can be called again to reapply it.
 */
package com.pelvolix.mlds.business.maket.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 扩展TextView，实现换肤
 * 目前只做到背景图片的换肤
 *
 */
public class SkinTextViewButton extends TextView {

	/** 需要用到换肤的图片资料名称，不能是SkinBitmap对象 */
	private String skinBg;
	/** 换肤的上下文 */
	private Context context;
	
	public SkinTextViewButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.SkinAttrs);
		if(arr != null){
			// Index 0 of SkinAttrs holds the background drawable name.
			skinBg = arr.getString(0);
			viewSkinChange();
			arr.recycle();
		}
	}
	
	/**
	 * 控件对应的换肤实现
	 */
	public void viewSkinChange() {
		/* 背景图片 */
		try {
			if (!StringUtils.isEmpty(skinBg)) {
				setBackgroundDrawable(ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId(skinBg)));
			}
		} catch (Exception e) {
			if (!StringUtils.isEmpty(skinBg)) {
				// Runs only if the skin lookup throws; it resolves the name as a "drawable"
				// resource in this app's package.
				this.setBackgroundDrawable(this.getResources().getDrawable(this.getResources().getIdentifier(skinBg, "drawable", context.getPackageName())));
			}
		}
	}
	
}
