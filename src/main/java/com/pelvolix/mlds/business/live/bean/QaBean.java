/*
 * One question in a live room with its answer, fixed at construction.
 */
package com.pelvolix.mlds.business.live.bean;

/**
 * 直播间的一条问答
 */
public class QaBean {

	private String questionId;// 问题id
	private String question;// 问题
	private String questionOwner;// 提问人
	/**
	 * Seconds, not milliseconds; a question asked locally uses the current time divided by 1000.
	 */
	private int questionTime;// 提问时间（秒）
	/**
	 * Null while unanswered, as for a question the user has just asked; DiscussTabView replaces it
	 * with a later bean carrying the same questionId.
	 */
	private String answer;// 回答
	private String answerOwner;// 回答人

	public QaBean(String questionId, String question, String questionOwner, int questionTime,
			String answer, String answerOwner) {
		this.questionId = questionId;
		this.question = question;
		this.questionOwner = questionOwner;
		this.questionTime = questionTime;
		this.answer = answer;
		this.answerOwner = answerOwner;
	}

	public String getQuestionId() {
		return questionId;
	}

	public String getQuestion() {
		return question;
	}

	public String getQuestionOwner() {
		return questionOwner;
	}

	public int getQuestionTime() {
		return questionTime;
	}

	public String getAnswer() {
		return answer;
	}

	public String getAnswerOwner() {
		return answerOwner;
	}
}
