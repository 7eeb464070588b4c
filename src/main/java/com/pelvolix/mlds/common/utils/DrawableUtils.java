/*
 * Tests whether an ImageView currently shows a given drawable resource by comparing constant
 * states, and treats any failure, such as the view having no drawable, as a match that returns
 * true.
 */
package com.pelvolix.mlds.common.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.com.crc.mlearning.R;

public class DrawableUtils {
	/** 判断ImageView有没有图片 */
	public static boolean isEmpty(ImageView iv, int resid) {
		try {
			Drawable drawable = ResourceUtils.getDrawable(resid);
			if (iv.getDrawable().getConstantState()
					.equals(drawable.getConstantState())) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
		return false;
	}

	/** 判断ImageView显示的是否为无地图占位图 */
	public static boolean equalsByAddress(ImageView iv) {
		try {
			Drawable drawable = ResourceUtils
					.getDrawable(R.drawable.train_pic_no_map);
			if (iv.getDrawable().getConstantState()
					.equals(drawable.getConstantState())) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
		return false;
	}
}
