/*
 * Wraps the whole paper as one raw JSON string that callers parse to reach the questions.
 */
package com.pelvolix.mlds.common.base.model.exam.bean;

/**
 * 试卷：questionJson 中的 typeMap 按题型放着全部试题
 */
public class ExamRightAnswerPagerBean {
	/** 试题 json */
	private String questionJson;

	public String getQuestionJson() {
		return questionJson;
	}

	public void setQuestionJson(String questionJson) {
		this.questionJson = questionJson;
	}
}
