/*
 * One offline study session of a section, stored by LitePal until it can be sent.
 * OfflineBatchRunnable selects these by orgName, user_id and courseId, wraps each in an
 * OfflineHList for the hList array, and uses its scormItemId to look up the matching last
 * position. Each session is deleted only after the upload succeeds.
 */
package com.pelvolix.mlds.business.offline.bean.upload;

import org.litepal.crud.DataSupport;

/**
 * 离线学习的一次记录（断网时保存，联网后批量上传）
 */
public class OfflineUploadSectionString extends DataSupport {

	private String orgName;// 机构
	private String user_id;// 用户
	private String courseId;// 课程id
	private String studyTime;// 本次学习时长(秒)
	private String scormItemId;// 小节id
	private String lessonStatus;// 学习状态
	private String lessonLocation;// 断点位置
	private String scormId;// 章id
	private String totalTime;// 持续学习时长
	private String suspendData;// 进度,断点,总时长,本次时长

	/**
	 * The no-argument constructor lets LitePal build the objects it reads back from the database.
	 */
	public OfflineUploadSectionString() {
	}

	public OfflineUploadSectionString(String orgName, String user_id, String courseId,
			String studyTime, String scormItemId, String lessonStatus, String lessonLocation,
			String scormId, String totalTime, String suspendData) {
		this.orgName = orgName;
		this.user_id = user_id;
		this.courseId = courseId;
		this.studyTime = studyTime;
		this.scormItemId = scormItemId;
		this.lessonStatus = lessonStatus;
		this.lessonLocation = lessonLocation;
		this.scormId = scormId;
		this.totalTime = totalTime;
		this.suspendData = suspendData;
	}



	public String getCourseId() {
		return courseId;
	}

	/**
	 * Sent under the key sessionTime in the upload JSON.
	 */
	public String getStudyTime() {
		return studyTime;
	}

	public String getScormItemId() {
		return scormItemId;
	}

	public String getLessonStatus() {
		return lessonStatus;
	}

	public String getLessonLocation() {
		return lessonLocation;
	}

	public String getScormId() {
		return scormId;
	}

	public String getTotalTime() {
		return totalTime;
	}

	public String getSuspendData() {
		return suspendData;
	}
}
