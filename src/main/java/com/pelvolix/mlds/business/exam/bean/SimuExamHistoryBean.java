/*
 * Holds one simulated-exam attempt from ExamDetailBean's history list: an id, the answer time as
 * text, the correct count and the score. The primitive count and score read 0 until set.
 */
package com.pelvolix.mlds.business.exam.bean;

import java.io.Serializable;

/**
 * 模拟考试历史记录的Bean
 */
public class SimuExamHistoryBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private String my_id, answer_time;
	private int correct_num;
	private float score;

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getAnswer_time() {
		return answer_time;
	}

	public void setAnswer_time(String answer_time) {
		this.answer_time = answer_time;
	}

	public int getCorrect_num() {
		return correct_num;
	}

	public void setCorrect_num(int correct_num) {
		this.correct_num = correct_num;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

}
