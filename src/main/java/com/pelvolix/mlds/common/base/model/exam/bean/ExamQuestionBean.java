/*
 * One exam question holding both the server's data and the taker's progress. The server side gives
 * the type, stem, score, options and correct positions. The taker side adds the numbering, the
 * answered and marked flags, the chosen option or typed answer, and the grading outcome. typeId
 * and score are text, so a caller compares the type with strings such as "1" and parses the score
 * before summing.
 */
package com.pelvolix.mlds.common.base.model.exam.bean;

import java.util.List;

/**
 * 试题
 */
public class ExamQuestionBean {
	/** 试题id */
	private String my_id;
	/** 题型：1 单选，2 多选，3 判断，5 简答 */
	private String typeId;
	/** 题干 */
	private String content;
	/** 分值 */
	private String score;
	/** 选项 */
	private List<ExamOptionBean> options;
	/** 正确选项在 options 中的位置 */
	private List<Integer> answer;
	/** 题号（从 1 开始） */
	private int index;
	/** 试题总数 */
	private int size;
	/** 是否已作答 */
	private boolean answered;
	/** 是否被标记 */
	private boolean sign;
	/** 单选、判断题选中的选项 */
	private ExamOptionBean selectOption;
	/** 简答题的作答内容 */
	private String questionContent;
	/** 批改结果：right、wrong、abandon */
	private String rightOrWrong;

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public List<ExamOptionBean> getOptions() {
		return options;
	}

	public void setOptions(List<ExamOptionBean> options) {
		this.options = options;
	}

	/**
	 * These are indexes into options, not option ids. For example, answer [0, 2] over options A,
	 * B, C means A and C are correct. They point at the wrong options if the options list is
	 * reordered.
	 */
	public List<Integer> getAnswer() {
		return answer;
	}

	public void setAnswer(List<Integer> answer) {
		this.answer = answer;
	}

	/**
	 * Counts from 1 while list positions count from 0, so the question at list position 4 of ten
	 * carries index 5 and size 10.
	 */
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public boolean isAnswered() {
		return answered;
	}

	public void setAnswered(boolean answered) {
		this.answered = answered;
	}

	public boolean isSign() {
		return sign;
	}

	public void setSign(boolean sign) {
		this.sign = sign;
	}

	public ExamOptionBean getSelectOption() {
		return selectOption;
	}

	public void setSelectOption(ExamOptionBean selectOption) {
		this.selectOption = selectOption;
	}

	public String getQuestionContent() {
		return questionContent;
	}

	public void setQuestionContent(String questionContent) {
		this.questionContent = questionContent;
	}

	public String getRightOrWrong() {
		return rightOrWrong;
	}

	public void setRightOrWrong(String rightOrWrong) {
		this.rightOrWrong = rightOrWrong;
	}
}
