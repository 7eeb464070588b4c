/*
 * A plain serializable holder with one getter and setter per field; num is a primitive int, so it
 * reads 0 until it is set.
 */
package com.pelvolix.mlds.business.course.bean;

import java.io.Serializable;

/**
 * 课程考试的出题策略：题型与该题型的题目数
 */
public class DetailExamPolicyBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String typeName;// 题型名称
	private int num;// 题目数

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
