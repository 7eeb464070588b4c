/*
 * Shows one image full screen. The launching Intent supplies the URL and an optional placeholder
 * drawable id, the shared image loader fills the DragImageView, and a click on the image closes
 * the activity.
 */
package com.pelvolix.mlds.common.myview.imageview.scaleview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.myview.imageview.DragImageView;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;

/**
 * 查看大图：全屏显示 imageUrl 指向的图片（加载中或失败时显示 drawable），可拖动缩放，点击关闭
 */
public class PreviewPictureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_myview_preview_picture);

		String imageUrl = getIntent().getStringExtra("imageUrl");
		// With no "drawable" extra, default_ic is used, and that one id goes to all three
		// configDisplay arguments.
		int defaultPhoto = getIntent().getIntExtra("drawable", R.drawable.default_ic);
		DragImageView imageView = (DragImageView) findViewById(R.id.preview_picture_image);
		imageView.setmActivity(this);
		ZXYApplication.imageLoader.displayImage(imageUrl, imageView,
				ImageLoaderHelper.configDisplay(defaultPhoto, defaultPhoto, defaultPhoto));
		// Clicking the image finishes the activity and returns to the caller.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
