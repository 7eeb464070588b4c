/*
 * Keeps the pictures chosen for upload in two static lists shared across screens: UploadAdapter
 * reads bmp directly. copy turns any image path into a downscaled JPEG in the app cache and
 * returns it with its display bitmap. It reads the size first, picks a power-of-two sample so the
 * longest side is at most 1024, then decodes and writes at quality 80.
 */
package com.pelvolix.mlds.business.community.controller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelvolix.mlds.business.community.bean.UploadBitmapBean;
import com.pelvolix.mlds.business.main.ZXYApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 待上传图片（发帖、提问、头像）：bmp 为已确定的图片，temp 为相册中正在挑选、尚未确定的图片
 */
public class UploadBitmap {

	/** 图片最长边 */
	private static final int MAX_SIDE = 1024;

	/**
	 * Static, so the list lives as long as the process and keeps its bitmaps until it is cleared.
	 */
	public static List<UploadBitmapBean> bmp = new ArrayList<UploadBitmapBean>();
	public static List<UploadBitmapBean> temp = new ArrayList<UploadBitmapBean>();

	/**
	 * 把一张图片压缩后复制到缓存目录，原文件可以随后删除
	 * @param path 原图片路径
	 * @return 复制出的图片；原图不存在或无法读取时为 null
	 */
	public static UploadBitmapBean copy(String path) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass only reads the width and height, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// Example: a 4000x3000 image gives 4000 / 1 and 4000 / 2 both above 1024, and 4000 / 4 =
		// 1000, so sample is 4 and the bitmap is about 1000x750. If the bounds could not be read,
		// the sizes are -1, sample stays 1 and the second decode returns null.
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		// Files go into an "upload" folder under the app's cache directory, created on first use.
		File dir = new File(ZXYApplication.mContext.getCacheDir(), "upload");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The file is named after the current time in milliseconds.
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// The returned bitmap is the downscaled decode kept in memory, not a reload of the written
		// JPEG.
		return new UploadBitmapBean(bitmap, file.getAbsolutePath());
	}
}
