/*
 * Shows a remote image through the application's shared image loader and makes the view open a
 * full-screen preview when tapped. Taps do nothing until loadUrl runs, because only loadUrl
 * attaches the click listener. Each later call replaces that listener with one bound to the new
 * URL and fallback drawable.
 */
package com.pelvolix.mlds.common.myview.imageview.scaleview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

public class LogoImageView extends ImageView {
	
	private Context mContext ;
	public LogoImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context ;
	}

	/**
	 * 加载图片逻辑
	 * 这里只是数据展示，未放控件
	 * @param imageUrl			图片URL
	 * @param defaultPhoto		加载出错或加载失败显示的默认图片
	 */
	public void loadUrl(final String imageUrl,final int defaultPhoto) {
		// The same fallback resource is passed for all three display options of the loader
		// configuration.
		ZXYApplication.imageLoader.displayImage(imageUrl, this, 
				ImageLoaderHelper.configDisplay(defaultPhoto,defaultPhoto,defaultPhoto));
		this.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty URL only shows a no-preview toast, so the preview activity is never
				// started without a URL.
				if (StringUtils.isEmpty(imageUrl)) {
					ToastUtils.show(mContext, "暂无预览图");
				} else {
					// The preview receives the URL, a start position of 0 and the fallback
					// drawable id as extras.
					Intent intent = new Intent(mContext,PreviewPictureActivity.class);
					intent.putExtra("imageUrl", imageUrl);
					intent.putExtra("position", 0);
					intent.putExtra("drawable", defaultPhoto);
					mContext.startActivity(intent);
				}
			}
		});
	}
}
