/*
 * Candidate's result: the answers as a JSON string plus a nested holder whose per-question scores
 * are also a JSON string. Both need a second parse, and their maps are keyed by the same question
 * id.
 */
package com.pelvolix.mlds.common.base.model.exam.bean;

/**
 * 考生的作答结果
 */
public class ExamRightAnswerResult {
	/** 作答 json，其中 answerMap：题目id -> 所选答案 */
	private String answerJson;
	/** 每题得分 */
	private ContentJson contentJson;

	public String getAnswerJson() {
		return answerJson;
	}

	public void setAnswerJson(String answerJson) {
		this.answerJson = answerJson;
	}

	public ContentJson getContentJson() {
		return contentJson;
	}

	public void setContentJson(ContentJson contentJson) {
		this.contentJson = contentJson;
	}

	/**
	 * 每题的得分
	 */
	public static class ContentJson {
		/** 题目id -> 得分 的 json */
		private String questionScoreMap;

		public String getQuestionScoreMap() {
			return questionScoreMap;
		}

		public void setQuestionScoreMap(String questionScoreMap) {
			this.questionScoreMap = questionScoreMap;
		}
	}
}
