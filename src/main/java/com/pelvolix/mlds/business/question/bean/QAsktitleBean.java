/*
 * Holds one existing question, its id and title, suggested from the title typed while asking.
 */
package com.pelvolix.mlds.business.question.bean;

/**
 * 提问时按标题联想出的已有问题
 */
public class QAsktitleBean {
	// 问题ID
	private String my_id;
	// 问题标题
	private String title;

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
