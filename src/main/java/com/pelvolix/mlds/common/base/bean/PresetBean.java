/*
 * Holds one preset share text from the server.
 */
package com.pelvolix.mlds.common.base.bean;

/**
 * 服务器预设的分享文字
 */
public class PresetBean {
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
