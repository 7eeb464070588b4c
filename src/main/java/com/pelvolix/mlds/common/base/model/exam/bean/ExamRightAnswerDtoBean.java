/*
 * Score summary for one finished exam. Scores are strings, so showing "85/100" just joins the two
 * texts. Any comparison, such as a pass check, needs both parsed as numbers first.
 */
package com.pelvolix.mlds.common.base.model.exam.bean;

/**
 * 考试成绩概要
 */
public class ExamRightAnswerDtoBean {
	/** 考试名称 */
	private String examName;
	/** 得分 */
	private String stuScore;
	/** 试卷总分 */
	private String paperScore;
	/** 成绩评价，如“及格”、“不及格” */
	private String scoreSummary;

	public String getExamName() {
		return examName;
	}

	public void setExamName(String examName) {
		this.examName = examName;
	}

	public String getStuScore() {
		return stuScore;
	}

	public void setStuScore(String stuScore) {
		this.stuScore = stuScore;
	}

	public String getPaperScore() {
		return paperScore;
	}

	public void setPaperScore(String paperScore) {
		this.paperScore = paperScore;
	}

	public String getScoreSummary() {
		return scoreSummary;
	}

	public void setScoreSummary(String scoreSummary) {
		this.scoreSummary = scoreSummary;
	}
}
