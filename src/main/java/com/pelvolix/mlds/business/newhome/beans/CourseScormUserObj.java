/*
 * Holds one courseware study record of a course as plain fields with get and set pairs and no
 * logic of its own; CurriculumObj keeps a list of these per course. Numeric counters are
 * primitives that read as 0 when unset, while singleTotalTime is a boxed Long that stays null
 * until set.
 */
package com.pelvolix.mlds.business.newhome.beans;

public class CourseScormUserObj {
	
	private String scormId;
	private int studyNum;
	/**
	 * 删除标识
	 */
	private String deleteFlag;
	private String lastAccessTime;
	private String userId;
	/**
	 * Primitive int, so an unset sequence reads as 0 and cannot be told apart from a real 0.
	 */
	private int sequence;
	private String scormName;
	/**
	 * The one snake_case field; its accessors getMy_id and setMy_id keep that spelling.
	 */
	private String my_id;
	private String lastModifyUserId;
	/**
	 * 课件学习状态
	 */
	private String finishStatus;
	private String lastModifyTime;
	private String scormType;
	private String courseId;
	/**
	 * 最后学习课件标识
	 */
	private String lastStudyFlag;
	/**
	 * 课件完成进度百分比（单课件进度）
	 */
	private int completedRate;
	/**
	 * 此课件的累计有效时间
	 */
	private int studyTotalTime;
	private String companyId;
	/**
	 * 课件是否存在考试
	 */
	private boolean isExam;
	/**
	 * 课件考试状态
	 */
	private String examStatus;
	/**
	 * 单课件总有效时间
	 */
	private Long singleTotalTime;

	public void setScormId(String scormId){
	this.scormId=scormId;
	}

	public String getScormId(){
	return this.scormId;
	}

	public void setStudyNum(int studyNum){
	this.studyNum=studyNum;
	}

	public int getStudyNum(){
	return this.studyNum;
	}

	public void setDeleteFlag(String deleteFlag){
	this.deleteFlag=deleteFlag;
	}

	public String getDeleteFlag(){
	return this.deleteFlag;
	}

	public void setLastAccessTime(String lastAccessTime){
	this.lastAccessTime=lastAccessTime;
	}

	public String getLastAccessTime(){
	return this.lastAccessTime;
	}

	public void setUserId(String userId){
	this.userId=userId;
	}

	public String getUserId(){
	return this.userId;
	}

	public void setSequence(int sequence){
	this.sequence=sequence;
	}

	public int getSequence(){
	return this.sequence;
	}

	public void setScormName(String scormName){
	this.scormName=scormName;
	}

	public String getScormName(){
	return this.scormName;
	}

	public void setMy_id(String my_id){
	this.my_id=my_id;
	}

	public String getMy_id(){
	return this.my_id;
	}

	public void setLastModifyUserId(String lastModifyUserId){
	this.lastModifyUserId=lastModifyUserId;
	}

	public String getLastModifyUserId(){
	return this.lastModifyUserId;
	}

	public void setFinishStatus(String finishStatus){
	this.finishStatus=finishStatus;
	}

	public String getFinishStatus(){
	return this.finishStatus;
	}

	public void setLastModifyTime(String lastModifyTime){
	this.lastModifyTime=lastModifyTime;
	}

	public String getLastModifyTime(){
	return this.lastModifyTime;
	}

	public void setScormType(String scormType){
	this.scormType=scormType;
	}

	public String getScormType(){
	return this.scormType;
	}

	public void setCourseId(String courseId){
	this.courseId=courseId;
	}

	public String getCourseId(){
	return this.courseId;
	}

	public void setLastStudyFlag(String lastStudyFlag){
	this.lastStudyFlag=lastStudyFlag;
	}

	public String getLastStudyFlag(){
	return this.lastStudyFlag;
	}

	public void setCompletedRate(int completedRate){
	this.completedRate=completedRate;
	}

	public int getCompletedRate(){
	return this.completedRate;
	}

	/**
	 * Accumulated time is an int here, while singleTotalTime is a Long, so code combining them has
	 * to convert types.
	 */
	public void setStudyTotalTime(int studyTotalTime){
	this.studyTotalTime=studyTotalTime;
	}

	public int getStudyTotalTime(){
	return this.studyTotalTime;
	}

	public void setCompanyId(String companyId){
	this.companyId=companyId;
	}

	public String getCompanyId(){
	return this.companyId;
	}

	/**
	 * This accessor pair names the JavaBeans property exam rather than isExam.
	 */
	public boolean isExam() {
		return isExam;
	}

	public void setExam(boolean isExam) {
		this.isExam = isExam;
	}

	public String getExamStatus() {
		return examStatus;
	}

	public void setExamStatus(String examStatus) {
		this.examStatus = examStatus;
	}

	/**
	 * Returns null when unset, unlike the CurriculumObj getters that map null to 0, so unboxing
	 * the result can throw.
	 */
	public Long getSingleTotalTime() {
		return singleTotalTime;
	}

	public void setSingleTotalTime(Long singleTotalTime) {
		this.singleTotalTime = singleTotalTime;
	}

}
