/*
 * One banner of the mall home page carousel. FirstNetRequestController parses the "banner" array
 * of mall/indexInfo into a list of these, and the setters assign without checks.
 */
package com.pelvolix.mlds.business.maket.bean;

/**
 * 商城首页的轮播图（mall/indexInfo 的 banner）。
 */
public class MaketBannerBean {
	private String title;
	/** 图片地址 */
	private String image;
	/** 点击打开的页面 */
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
