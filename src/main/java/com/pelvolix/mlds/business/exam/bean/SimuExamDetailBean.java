/*
 * Adds nothing to ExamDetailBean; declaring its own serialVersionUID keeps this class's serialized
 * form fixed.
 */
package com.pelvolix.mlds.business.exam.bean;

/**
 * 模拟考试详情，字段与考试详情相同（exam/simulate/examDetail 返回）
 */
public class SimuExamDetailBean extends ExamDetailBean {

	private static final long serialVersionUID = 1L;

}
