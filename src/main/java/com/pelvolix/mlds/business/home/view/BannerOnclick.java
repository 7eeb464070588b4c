/*
 * Keeps the Context of the page that shows the banner for handling banner clicks.
 */
package com.pelvolix.mlds.business.home.view;

import android.content.Context;

/**
 * 轮播图点击处理，持有所在页面的 Context
 */
public class BannerOnclick {
	private Context mContext;

	public BannerOnclick(Context mContext) {
		this.mContext = mContext;
	}
}
