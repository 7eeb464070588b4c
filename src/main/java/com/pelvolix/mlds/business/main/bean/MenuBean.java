/*
 * Immutable pair of a menu title and an int icon value, both fixed at construction.
 */
package com.pelvolix.mlds.business.main.bean;

/**
 * 侧滑菜单项：标题和图标
 */
public class MenuBean {
	private String title;
	private int icon;

	public MenuBean(String title, int icon) {
		this.title = title;
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}
}
