/*
 * Holds one course's study summary together with the list of its per-courseware records. The
 * courseware count is a separate field and is not derived from the list, so the two can differ.
 */
package com.pelvolix.mlds.business.newhome.beans;

import java.util.List;

public class CurriculumObj {
	/** 这门课程有多少课件 */
	private int courseScormNum;
	/** 课程的课件学习详情数组 */
	private List<CourseScormUserObj> courseScormUserRegisters;
	/** 是否是混合课件 */
	private int isScorms;
	/** 课程的完成进度 */
	private int completedRate;

	private String examId;
	/** 此课程的累计有效时间 */
	private Integer studyTotalTime;
	
	/** 考试状态 */
	private String examStatus;
	/** 单课程的总有效时间 */
	private Integer singleTotalTime;
	
	public void setCourseScormNum(int courseScormNum){
	this.courseScormNum=courseScormNum;
	}

	public int getCourseScormNum(){
	return this.courseScormNum;
	}

	/**
	 * The given list reference is stored, so later changes to that list are seen through the
	 * getter.
	 */
	public void setCourseScormUserRegisters(List<CourseScormUserObj> courseScormUserRegisters){
	this.courseScormUserRegisters=courseScormUserRegisters;
	}

	public List<CourseScormUserObj> getCourseScormUserRegisters(){
	return this.courseScormUserRegisters;
	}

	public void setIsScorms(int isScorms){
	this.isScorms=isScorms;
	}

	public int getIsScorms(){
	return this.isScorms;
	}
	
	public int getCompletedRate() {
		return completedRate;
	}

	public void setCompletedRate(int completedRate) {
		this.completedRate = completedRate;
	}

	public String getExamId() {
		return examId;
	}

	public void setExamId(String examId) {
		this.examId = examId;
	}

	/**
	 * A null total is mapped to 0 so callers can unbox safely; getSingleTotalTime does the same.
	 */
	public Integer getStudyTotalTime() {
		return studyTotalTime == null ? 0 : studyTotalTime;
	}

	public void setStudyTotalTime(Integer studyTotalTime) {
		this.studyTotalTime = studyTotalTime;
	}

	public String getExamStatus() {
		return examStatus;
	}

	public void setExamStatus(String examStatus) {
		this.examStatus = examStatus;
	}

	public Integer getSingleTotalTime() {
		return singleTotalTime == null ? 0 : singleTotalTime;
	}

	public void setSingleTotalTime(Integer singleTotalTime) {
		this.singleTotalTime = singleTotalTime;
	}

}
