/*
 * Groups one object per task kind in a single holder with plain accessors and no defaults, so any
 * of them may be null when not set.
 */
package com.pelvolix.mlds.business.newhome.beans;

public class TaskBean {
	private ClassObj classObj;
	
	private CompetitionObj competitionObj;
	
	private ExamObj examObj;
	
	private RunJoinedUserCount runJoinedUserCount;
	
	private WebcastObj webcastObj;
	
	/**
	 * The vote entry reuses the CompetitionObj type, so votes and competitions share one shape.
	 */
	private CompetitionObj voteObj;

	public void setClassObj(ClassObj classObj){
	this.classObj=classObj;
	}

	public ClassObj getClassObj(){
	return this.classObj;
	}

	public void setCompetitionObj(CompetitionObj competitionObj){
	this.competitionObj=competitionObj;
	}

	public CompetitionObj getCompetitionObj(){
	return this.competitionObj;
	}

	public void setExamObj(ExamObj examObj){
	this.examObj=examObj;
	}

	public ExamObj getExamObj(){
	return this.examObj;
	}

	public void setRunJoinedUserCount(RunJoinedUserCount runJoinedUserCount){
	this.runJoinedUserCount=runJoinedUserCount;
	}

	public RunJoinedUserCount getRunJoinedUserCount(){
	return this.runJoinedUserCount;
	}

	public void setWebcastObj(WebcastObj webcastObj){
	this.webcastObj=webcastObj;
	}

	public WebcastObj getWebcastObj(){
	return this.webcastObj;
	}

	public CompetitionObj getVoteObj() {
		return voteObj;
	}

	public void setVoteObj(CompetitionObj voteObj) {
		this.voteObj = voteObj;
	}

}
