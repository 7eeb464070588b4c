/*
 * Serializable supplement to a question, holding its text and raw time string.
 * AskAnswerDetailsHeader turns each one into a row.
 */
package com.pelvolix.mlds.business.ask.bean;

import java.io.Serializable;

/**
 * 问题的补充内容
 */
public class SupplyQuestionBean implements Serializable {
	// 补充内容
	private String content;
	// 补充时间
	private String create_time;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	/**
	 * Leaves both fields null.
	 */
	public SupplyQuestionBean() {
	}

	public SupplyQuestionBean(String content, String create_time) {
		this.content = content;
		this.create_time = create_time;
	}

}
