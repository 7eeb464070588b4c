/*
 * One downloaded course as listed on the offline cache screen, stored by LitePal and keyed by
 * orgName, user_id and course_id. OffineDao reads these rows for the current account, writes
 * progress into them and deletes them together with their chapters and sections. selectDelete
 * holds the checkbox state of the delete screen. The name, cover and description getters
 * substitute an empty string for an empty stored value.
 */
package com.pelvolix.mlds.business.offline.bean;

import com.pelvolix.mlds.common.utils.StringUtils;

import org.litepal.crud.DataSupport;

/**
 * 离线缓存的课程
 */
public class OfflineCourseInfoBean extends DataSupport {

	private String orgName;// 机构
	private String user_id;// 用户
	private String course_id;// 课程id
	private String registerId;// 课程报名id
	private String name;// 课程名称
	private String course_encriptName;// 课程加密后的目录名
	private String cover_url;// 封面
	private String description;// 简介
	/**
	 * Written through OffineDao.updateCourseProgress; stored exactly as given, with no range check
	 * in this class.
	 */
	private int progress;// 学习进度
	private boolean selectDelete;// 是否选中删除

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

	public String getCourse_id() {
		return course_id;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	public String getRegisterId() {
		return registerId;
	}

	public void setRegisterId(String registerId) {
		this.registerId = registerId;
	}

	/**
	 * When StringUtils.isEmpty reports the name empty, an empty string comes back, so a view gets
	 * a blank label; the field itself keeps whatever was stored.
	 */
	public String getName() {
		return StringUtils.isEmpty(name) ? "" : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCourse_encriptName() {
		return course_encriptName;
	}

	public void setCourse_encriptName(String course_encriptName) {
		this.course_encriptName = course_encriptName;
	}

	public String getCover_url() {
		return StringUtils.isEmpty(cover_url) ? "" : cover_url;
	}

	public void setCover_url(String cover_url) {
		this.cover_url = cover_url;
	}

	public String getDescription() {
		return StringUtils.isEmpty(description) ? "" : description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public boolean isSelectDelete() {
		return selectDelete;
	}

	public void setSelectDelete(boolean selectDelete) {
		this.selectDelete = selectDelete;
	}
}
