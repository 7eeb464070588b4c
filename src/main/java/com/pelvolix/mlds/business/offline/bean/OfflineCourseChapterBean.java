/*
 * One chapter of a course catalogue, used both while the user picks what to download and as the
 * stored record once downloaded. Its sections travel in itemlist for the picking screen. A stored
 * chapter is tied to its course by orgName, user_id and course_id, the same three keys OffineDao
 * uses when it deletes a course together with its chapters and sections.
 */
package com.pelvolix.mlds.business.offline.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 课程章：既是课程目录里的章，也是离线下载入库的记录（小节按 parent_id 另存）
 */
public class OfflineCourseChapterBean extends DataSupport implements Serializable {

	/**
	 * Fixed serial version; changing it makes previously serialized chapters unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String my_id;// 章id
	private String name;// 章名称
	private String scorm_type;// 课件类型
	private List<OfflineCourseSectionBean> itemlist;// 小节（不入库）
	private boolean isChecked;// 是否选中下载
	private boolean hasDownload;// 是否已入库
	/**
	 * Position within the course; reads 0 when never set.
	 */
	private int sortId;// 排序

	private String orgName;// 机构
	private String user_id;// 用户
	private String course_id;// 课程id
	private String registerId;// 课程报名id
	private String parent_id;// 章id（小节的 parent_id 与之对应）

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getScorm_type() {
		return scorm_type;
	}

	public void setScorm_type(String scorm_type) {
		this.scorm_type = scorm_type;
	}

	/**
	 * 从数据库读出的章没有小节列表，此时给一个空列表
	 */
	public List<OfflineCourseSectionBean> getItemlist() {
		// Created lazily and kept in the field, so callers can add sections without a null check
		// and later calls return the same list instance.
		if (itemlist == null) {
			itemlist = new ArrayList<OfflineCourseSectionBean>();
		}
		return itemlist;
	}

	public void setItemlist(List<OfflineCourseSectionBean> itemlist) {
		this.itemlist = itemlist;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public boolean isHasDownload() {
		return hasDownload;
	}

	public void setHasDownload(boolean hasDownload) {
		this.hasDownload = hasDownload;
	}

	public int getSortId() {
		return sortId;
	}

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}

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

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
}
