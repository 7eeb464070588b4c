/*
 * One answer-sheet section pairing a question-type name with its questions. Both fields are null
 * until set, and the list is stored by reference, not copied.
 */
package com.pelvolix.mlds.common.base.model.exam;

import com.pelvolix.mlds.common.base.model.exam.bean.ExamQuestionBean;
import java.util.List;

/**
 * 答题卡中的一组：题型名称和该题型的题目
 */
public class ExamCarBean {
	/** 题型名称 */
	private String typeName;
	/** 该题型的题目 */
	private List<ExamQuestionBean> examBeans;

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public List<ExamQuestionBean> getExamBeans() {
		return examBeans;
	}

	public void setExamBeans(List<ExamQuestionBean> examBeans) {
		this.examBeans = examBeans;
	}
}
