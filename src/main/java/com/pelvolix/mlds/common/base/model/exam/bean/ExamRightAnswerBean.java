/*
 * Response of the exam-result request. Its three payloads arrive as JSON strings rather than
 * nested objects: the score summary, the paper and the answer result. Each must be parsed a second
 * time before its fields can be read. The remaining fields are flat values for display: title,
 * result style, the answer-visibility flag and the points earned.
 */
package com.pelvolix.mlds.common.base.model.exam.bean;

/**
 * 查看考试结果接口的返回
 */
public class ExamRightAnswerBean {
	/** 积分提示标题 */
	private String title;
	/** 成绩显示方式 */
	private String view_result_style;
	/** 是否可查看答案，1 为可以 */
	private String isShowAnswer;
	/** 成绩概要 json */
	private String examScoreAnalysisDtoJson;
	/** 试卷 json */
	private String paperJson;
	/** 作答结果 json */
	private String resultJson;
	/** 获得的积分 */
	private int integral;
	/** 积分明细id */
	private String integralDetailId;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getView_result_style() {
		return view_result_style;
	}

	public void setView_result_style(String view_result_style) {
		this.view_result_style = view_result_style;
	}

	/**
	 * Text flag; only "1" allows answers to be shown, and any other value, null included, keeps
	 * them hidden.
	 */
	public String getIsShowAnswer() {
		return isShowAnswer;
	}

	public void setIsShowAnswer(String isShowAnswer) {
		this.isShowAnswer = isShowAnswer;
	}

	public String getExamScoreAnalysisDtoJson() {
		return examScoreAnalysisDtoJson;
	}

	public void setExamScoreAnalysisDtoJson(String examScoreAnalysisDtoJson) {
		this.examScoreAnalysisDtoJson = examScoreAnalysisDtoJson;
	}

	public String getPaperJson() {
		return paperJson;
	}

	public void setPaperJson(String paperJson) {
		this.paperJson = paperJson;
	}

	public String getResultJson() {
		return resultJson;
	}

	public void setResultJson(String resultJson) {
		this.resultJson = resultJson;
	}

	/**
	 * A primitive, so a response without points reads as 0.
	 */
	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public String getIntegralDetailId() {
		return integralDetailId;
	}

	public void setIntegralDetailId(String integralDetailId) {
		this.integralDetailId = integralDetailId;
	}
}
