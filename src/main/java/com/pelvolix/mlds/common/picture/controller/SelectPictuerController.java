/*
 * Reads image paths from the system MediaStore, newest first, and turns them either into album
 * rows or into a flat path list. The album rows are one all-images row followed by one row per
 * parent folder. The flat list covers either one folder or all images. Each load runs a fresh
 * query, and the getters return the same mutable list instances that later loads overwrite.
 */
package com.pelvolix.mlds.common.picture.controller;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.picture.bean.PhotoAlbumLVItem;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择图片：从系统媒体库读出手机中的图片，按目录整理成相册列表，或列出某个目录（或全部）的图片
 */
public class SelectPictuerController {
	/** 某目录下的图片 */
	public static final int CODE_FOLDER = 100;
	/** 全部图片 */
	public static final int CODE_ALL = 200;

	private Context mContext;
	private List<PhotoAlbumLVItem> photoAlbumLVItems = new ArrayList<PhotoAlbumLVItem>();
	private List<String> list = new ArrayList<String>();

	/**
	 * @param isAlbum true 时整理相册目录列表
	 */
	public SelectPictuerController(Context context, boolean isAlbum) {
		mContext = context;
		if (isAlbum) {
			// Album rows are built only here, so getPhotoAlbumLVItems stays empty for a controller
			// made with isAlbum false.
			loadAlbums();
		}
	}

	/**
	 * 按修改时间从新到旧取出全部图片路径
	 */
	private List<String> queryImagePaths() {
		List<String> paths = new ArrayList<String>();
		Cursor cursor = null;
		try {
			cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[]{MediaStore.Images.Media.DATA}, null, null,
					MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String path = cursor.getString(0);
					// Rows whose file no longer exists on disk are dropped; a query failure is
					// only printed and keeps the paths gathered so far.
					if (path != null && new File(path).exists()) {
						paths.add(path);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return paths;
	}

	private void loadAlbums() {
		photoAlbumLVItems.clear();
		List<String> all = queryImagePaths();
		// 第一项为全部图片
		photoAlbumLVItems.add(new PhotoAlbumLVItem(ResourceUtils.getString(R.string.photo_all), all.size(),
				all.isEmpty() ? "" : all.get(0)));
		// LinkedHashMap keeps folders in the order their first image appears, so folders are
		// ordered by their newest image, and each folder's first entry is that newest image, used
		// as the cover.
		Map<String, List<String>> folders = new LinkedHashMap<String, List<String>>();
		for (String path : all) {
			String folder = new File(path).getParent();
			List<String> images = folders.get(folder);
			if (images == null) {
				images = new ArrayList<String>();
				folders.put(folder, images);
			}
			images.add(path);
		}
		for (Map.Entry<String, List<String>> entry : folders.entrySet()) {
			photoAlbumLVItems.add(new PhotoAlbumLVItem(entry.getKey(), entry.getValue().size(), entry.getValue().get(0)));
		}
	}

	/**
	 * 刷新图片列表
	 * @param code CODE_FOLDER 为 folderPath 目录下的图片，CODE_ALL 为全部图片
	 */
	public void updateView(int code, String folderPath) {
		list.clear();
		List<String> all = queryImagePaths();
		// Any other code, or CODE_FOLDER with a null folder, leaves the list empty.
		if (code == CODE_ALL) {
			list.addAll(all);
		} else if (code == CODE_FOLDER && folderPath != null) {
			for (String path : all) {
				if (folderPath.equals(new File(path).getParent())) {
					list.add(path);
				}
			}
		}
	}

	public List<PhotoAlbumLVItem> getPhotoAlbumLVItems() {
		return photoAlbumLVItems;
	}

	/**
	 * @return 当前列出的图片路径
	 */
	public List<String> getList() {
		return list;
	}
}
