/*
 * Holds a picture's thumbnail URL and full-size URL as two plain strings, with no checks and no
 * logic.
 */
package com.pelvolix.mlds.business.community.bean;

import java.io.Serializable;

/**
 * 图片（缩略图与原图地址；与 ImgBean 同一数据，Java 调用方需要无参构造和 setter）
 */
public class ImageBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String thumbnail_url;// 缩略图地址
	private String url;// 原图地址

	public String getThumbnail_url() {
		return thumbnail_url;
	}

	public void setThumbnail_url(String thumbnail_url) {
		this.thumbnail_url = thumbnail_url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
