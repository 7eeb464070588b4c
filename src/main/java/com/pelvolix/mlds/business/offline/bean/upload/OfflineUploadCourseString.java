/*
 * Marks a course with offline study records waiting to be sent, keyed by orgName, userId and
 * courseId. Unlike the section records, its user column is userId, not user_id, so queries on it
 * must use that name. OfflineBatchRunnable builds one upload entry per row and deletes the row
 * after a successful upload.
 */
package com.pelvolix.mlds.business.offline.bean.upload;

import org.litepal.crud.DataSupport;

/**
 * 有离线学习记录待上传的课程
 */
public class OfflineUploadCourseString extends DataSupport {

	private String orgName;// 机构
	private String userId;// 用户
	private String registerId;// 课程报名id
	private String courseId;// 课程id
	private String courseString;// 上传的内容

	public OfflineUploadCourseString() {
	}

	public OfflineUploadCourseString(String orgName, String userId, String registerId,
			String courseId, String courseString) {
		this.orgName = orgName;
		this.userId = userId;
		this.registerId = registerId;
		this.courseId = courseId;
		this.courseString = courseString;
	}




	public String getCourseId() {
		return courseId;
	}

}
