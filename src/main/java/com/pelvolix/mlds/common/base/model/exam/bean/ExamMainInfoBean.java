/*
 * Details of the exam being taken or reviewed, kept as one object in the static ExamCarchData. The
 * units are mixed: exam_time is in minutes and surplusTime in seconds, so a 30-minute exam with
 * nothing used holds exam_time 30 and surplusTime 1800.
 */
package com.pelvolix.mlds.common.base.model.exam.bean;

/**
 * 正在考的（或查看答案的）考试的主要信息
 */
public class ExamMainInfoBean {
	/** 考试id */
	private String exam_id;
	/** 试卷id */
	private String paper_id;
	/** 考试名称 */
	private String exam_name;
	/** 考试时长（分钟） */
	private int exam_time;
	/** 成绩显示方式，1 为只显示成绩 */
	private String showResultStyle;
	/** 剩余时间（秒） */
	private int surplusTime;
	/** 允许切屏的次数，0 为不限制 */
	private int changeScreenSize;

	public String getExam_id() {
		return exam_id;
	}

	public void setExam_id(String exam_id) {
		this.exam_id = exam_id;
	}

	public String getPaper_id() {
		return paper_id;
	}

	public void setPaper_id(String paper_id) {
		this.paper_id = paper_id;
	}

	public String getExam_name() {
		return exam_name;
	}

	public void setExam_name(String exam_name) {
		this.exam_name = exam_name;
	}

	public int getExam_time() {
		return exam_time;
	}

	public void setExam_time(int exam_time) {
		this.exam_time = exam_time;
	}

	public String getShowResultStyle() {
		return showResultStyle;
	}

	public void setShowResultStyle(String showResultStyle) {
		this.showResultStyle = showResultStyle;
	}

	public int getSurplusTime() {
		return surplusTime;
	}

	public void setSurplusTime(int surplusTime) {
		this.surplusTime = surplusTime;
	}

	/**
	 * Because 0 means unlimited, a check such as "switches used >= changeScreenSize" must skip the
	 * zero case, or it would trip on the first switch.
	 */
	public int getChangeScreenSize() {
		return changeScreenSize;
	}

	public void setChangeScreenSize(int changeScreenSize) {
		this.changeScreenSize = changeScreenSize;
	}
}
