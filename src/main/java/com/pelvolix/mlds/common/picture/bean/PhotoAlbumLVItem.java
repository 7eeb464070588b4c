/*
 * Holds one row of the album list: a folder path or the all-pictures label, the number of images
 * in it, and the image path shown as its cover.
 */
package com.pelvolix.mlds.common.picture.bean;

/**
 * 相册目录列表中的一项：目录路径、图片数和第一张图片
 */
public class PhotoAlbumLVItem {
	/** 目录路径（第一项为“所有图片”） */
	private String pathName;
	/** 图片数 */
	private int fileCount;
	/** 第一张图片的路径 */
	private String firstImagePath;

	public PhotoAlbumLVItem(String pathName, int fileCount, String firstImagePath) {
		this.pathName = pathName;
		this.fileCount = fileCount;
		this.firstImagePath = firstImagePath;
	}

	public String getPathName() {
		return pathName;
	}

	public void setPathName(String pathName) {
		this.pathName = pathName;
	}

	public int getFileCount() {
		return fileCount;
	}

	public void setFileCount(int fileCount) {
		this.fileCount = fileCount;
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}

	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}
}
