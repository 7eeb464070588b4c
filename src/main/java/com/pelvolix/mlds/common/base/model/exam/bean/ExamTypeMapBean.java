/*
 * Question list for one question type; ExamCarchData keeps one instance each for single, multiple,
 * judgment and short-answer questions.
 */
package com.pelvolix.mlds.common.base.model.exam.bean;

import java.util.List;

/**
 * 试卷中某一题型的全部试题（typeMap 中的一项）
 */
public class ExamTypeMapBean {
	/** 该题型的试题 */
	private List<ExamQuestionBean> questions;

	public List<ExamQuestionBean> getQuestions() {
		return questions;
	}

	public void setQuestions(List<ExamQuestionBean> questions) {
		this.questions = questions;
	}
}
