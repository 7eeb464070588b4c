/*
 * Narrows SimpleBaseAdapter to rows whose layout has a title text, a content text and a logo image
 * under fixed ids, setting each with one call and falling back to a shared default logo drawable
 * for image loads.
 */
package com.pelvolix.mlds.common.base.adapter;

import android.content.Context;

import cn.com.crc.mlearning.R;

import java.util.List;

public abstract class SimpleListAdapter extends SimpleBaseAdapter{

	public SimpleListAdapter(Context mContext, List<?> mList) {
		super(mContext, mList);//调用adapter基类的初始化（mContext,mList）
	}

	protected void TitleTest(String title) {
		TextView(R.id.more_survey_titleTxt).setText(title);
	};
	protected void ContentTest(String content) {
		TextView(R.id.contentTxt).setText(content);
	};
		
	protected void ImageResource(int resid) {
		ImageView(R.id.more_survey_logo_Img).setImageResource(resid);
	};
	
	protected void ImageLoadDefault(String urlStr) {
		// The default logo covers the empty-URL, loading and failure states.
		ImageLoadDefault(R.id.more_survey_logo_Img, R.drawable.common_list_item_default_logo, urlStr);
	}
	protected void ImageLoadDefault(int viewId, String urlStr) {
		ImageLoadDefault(viewId, R.drawable.common_list_item_default_logo, urlStr);
	}


}
