/*
 * Records one past exam attempt: when it was answered, its status, result id, score and question
 * count. Its getters return the stored values unchanged. It is Serializable, so it can travel
 * inside CourseExamDetailBean's history list.
 */
package com.pelvolix.mlds.business.course.bean;

import java.io.Serializable;

public class CourseExamHistoryBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String answer_time;
    private String exam_status;
    private String result_id;
    /**
     * A primitive double, so an absent score reads 0.0, unlike the Integer score in
     * CourseExamDetailBean, which falls back to 100.
     */
    private double score;
    private String question_num;
    
	public String getAnswer_time() {
		return answer_time;
	}
	public void setAnswer_time(String answer_time) {
		this.answer_time = answer_time;
	}
	public String getExam_status() {
		return exam_status;
	}
	public void setExam_status(String exam_status) {
		this.exam_status = exam_status;
	}
	public String getResult_id() {
		return result_id;
	}
	public void setResult_id(String result_id) {
		this.result_id = result_id;
	}
	public double getScore() {
		return score;
	}
	public void setScore(double score) {
		this.score = score;
	}
    /**
     * @return the question_num
     */
    public String getQuestion_num() {
        return question_num;
    }
    /**
     * @param question_num the question_num to set
     */
    public void setQuestion_num(String question_num) {
        this.question_num = question_num;
    }
    
    
}
