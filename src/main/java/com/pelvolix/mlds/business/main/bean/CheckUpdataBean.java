/*
 * Carries one available app version: its version string, download URL and release notes.
 */
package com.pelvolix.mlds.business.main.bean;

/**
 * 新版本信息：版本号、下载地址和更新说明
 */
public class CheckUpdataBean {
	private String version;//版本号
	private String url;//下载地址
	/**
	 * To show the notes line by line, split on the full-width semicolon, not the ASCII one.
	 */
	private String description;//更新说明，全角分号分行

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
