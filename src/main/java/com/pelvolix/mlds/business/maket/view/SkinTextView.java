/*
 * A TextView that recolors its text, and optionally one character range, from color resources
 * named by SkinAttrs attributes. Each color is looked up first in ZXYApplication.skinResources
 * through CPResourceUtil; if that throws, the same name is resolved in the app's own resources.
 * The constructor reads the names and applies the colors once, and setPartText stores a range and
 * applies them again. A partial color is applied only when endIndex is nonzero and the text is not
 * blank.
 */
package com.pelvolix.mlds.business.maket.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 扩展TextView，实现换肤
 * 支持文字颜色和局部文字颜色的换肤
 *
 */
public class SkinTextView extends TextView {

	/** 需要换肤的文字颜色资源名称 */
	private String skinTextColor;
	/** 局部文字颜色资源名称 */
	private String skinPartBg;
	/** 换肤的上下文 */
	private Context context;
	
	private int startIndex;
	private int endIndex;
	
	public SkinTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.SkinAttrs);
		if(arr != null){
			// Attributes are read by index in SkinAttrs: 5 holds the text color name and 3 the
			// partial color name.
			skinTextColor = arr.getString(5);
			skinPartBg = arr.getString(3);
			// At construction endIndex is still 0, so only the whole-text color can apply here.
			viewSkinChange();
			arr.recycle();
		}
	}
	
	/**
	 * 控件对应的换肤实现
	 */
	public void viewSkinChange() {
		/* 文字颜色 */
		try {
			if (!StringUtils.isEmpty(skinTextColor)) {
				setTextColor(ZXYApplication.skinResources.getColorStateList(
						CPResourceUtil.getColorId(
								skinTextColor)));
			}
		} catch (Exception e) {
			// Fallback used when the skin lookup throws; it resolves the same name as a "color"
			// resource in this app's package.
			if (!StringUtils.isEmpty(skinTextColor)) {
				setTextColor(this.getResources()
						.getColor(this.getResources()
								.getIdentifier(skinTextColor,
										"color", this.getContext()
												.getPackageName())));
			}
		}
		/* 局部文字颜色 */
		try {
			// An endIndex of 0 disables the partial color, so setPartText(0, 0) changes nothing.
			if (!StringUtils.isEmpty(skinPartBg) && !StringUtils.isEmpty(getText().toString().trim()) && endIndex != 0) {
				// The text is trimmed before the span is applied and is replaced by that trimmed
				// text, so indices count from the trimmed text: for "  Total: 5", setPartText(0,
				// 5) colors "Total".
				SpannableStringBuilder builder = new SpannableStringBuilder(getText().toString().trim());   
				//ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色   
				ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ZXYApplication.skinResources.getColor(CPResourceUtil.getColorId(skinPartBg)));
				// With exclusive-exclusive flags, text later inserted at either edge of the range
				// does not take the color.
				builder.setSpan(foregroundColorSpan, startIndex, endIndex,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);    
				setText(builder);
			}
		} catch (Exception e) {
			if (!StringUtils.isEmpty(skinPartBg) && !StringUtils.isEmpty(getText().toString().trim()) && endIndex != 0) {
				SpannableStringBuilder builder = new SpannableStringBuilder(getText().toString().trim());   
				//ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色   
				ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(this.getResources()
						.getColor(this.getResources()
						.getIdentifier(skinPartBg,
				                "color", this.getContext()
				                .getPackageName())));
				builder.setSpan(foregroundColorSpan, startIndex, endIndex,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);    
				setText(builder);
			}
		}
	}
	/**
	 * Stores the range, then reapplies both colors using the current text.
	 */
	public void setPartText(int startIndex, int endIndex){
		this.startIndex=startIndex;
		this.endIndex=endIndex;
		viewSkinChange();
	}
	
}
