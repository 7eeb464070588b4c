/*
 * Everything a web page screen needs when it opens: the address and title, whether to wait for
 * loading to finish, a type string that turns on features such as sharing, and the id, title and
 * description used for sharing. Being Serializable, it can be passed as an Intent extra.
 */
package com.pelvolix.mlds.common.base.bean;

import java.io.Serializable;

/**
 * 打开网页界面的参数：地址、标题，以及分享用的信息
 */
public class HTMLParamsBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String URL;
	private String title;
	/**
	 * 网页是否加载完成后才显示（交给 WebViewClient）
	 */
	private boolean isFinishedLoad;
	/**
	 * 页面类型，如 "showShareByFace" 表示显示分享
	 */
	private String type;
	private String shareId;
	private String shareTitle;
	private String description;

	/**
	 * Leaves every field at its default: null strings and isFinishedLoad false. Fields are then
	 * set one by one.
	 */
	public HTMLParamsBean() {
	}

	/**
	 * Covers the common case of a plain page. The type stays null, so no sharing is set, and
	 * isFinishedLoad stays false.
	 */
	public HTMLParamsBean(String URL, String title) {
		this.URL = URL;
		this.title = title;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String URL) {
		this.URL = URL;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isFinishedLoad() {
		return isFinishedLoad;
	}

	public void setFinishedLoad(boolean isFinishedLoad) {
		this.isFinishedLoad = isFinishedLoad;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getShareId() {
		return shareId;
	}

	public void setShareId(String shareId) {
		this.shareId = shareId;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
