/*
 * Immutable entry of three strings set in the constructor and read back through getters with no
 * checks.
 */
package com.pelvolix.mlds.business.main.bean;

/**
 * 个人中心“我的学习”条目：标题、要打开的 Activity 类名和图标名称
 */
public class PersonStudyBean {
	private String title;
	/**
	 * Only the name as text; resolving it to a class to open is left to callers.
	 */
	private String className;
	private String imgName;

	public PersonStudyBean(String title, String className, String imgName) {
		this.title = title;
		this.className = className;
		this.imgName = imgName;
	}

	public String getTitle() {
		return title;
	}

	public String getClassName() {
		return className;
	}

	public String getImgName() {
		return imgName;
	}
}
