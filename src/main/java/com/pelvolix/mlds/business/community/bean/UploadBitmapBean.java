/*
 * Pairs the display bitmap with the JPEG file that UploadBitmap.copy wrote, for upload. Both are
 * fixed at construction.
 */
package com.pelvolix.mlds.business.community.bean;

import android.graphics.Bitmap;

/**
 * 待上传的图片：缩略图与本地文件路径
 */
public class UploadBitmapBean {

	private Bitmap bitmap;// 显示用的图片
	private String localPath;// 上传的本地文件

	public UploadBitmapBean(Bitmap bitmap, String localPath) {
		this.bitmap = bitmap;
		this.localPath = localPath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public String getLocalPath() {
		return localPath;
	}
}
