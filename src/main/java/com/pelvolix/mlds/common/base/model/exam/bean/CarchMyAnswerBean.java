/*
 * LitePal row holding an exam's unsubmitted answers. orgName, user_id and exam_id together tell
 * which cached row belongs to which user and exam, while the answers and the timer's remaining
 * time are both kept as plain strings that a reader has to parse back.
 */
package com.pelvolix.mlds.common.base.model.exam.bean;

import org.litepal.crud.DataSupport;

/**
 * 本地缓存的未提交试卷答案（按组织、用户、考试区分）
 */
public class CarchMyAnswerBean extends DataSupport {
	/** 登录组织 */
	private String orgName;
	/** 用户id */
	private String user_id;
	/** 考试id */
	private String exam_id;
	/** 答案 json：题目id -> 选项id / 内容 */
	private String answerJson;
	/** 保存时计时按钮上的剩余时间 */
	private String canUsedTime;

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getExam_id() {
		return exam_id;
	}

	public void setExam_id(String exam_id) {
		this.exam_id = exam_id;
	}

	public String getAnswerJson() {
		return answerJson;
	}

	public void setAnswerJson(String answerJson) {
		this.answerJson = answerJson;
	}

	/**
	 * Text, not a number; parse it before counting down from it.
	 */
	public String getCanUsedTime() {
		return canUsedTime;
	}

	public void setCanUsedTime(String canUsedTime) {
		this.canUsedTime = canUsedTime;
	}
}
