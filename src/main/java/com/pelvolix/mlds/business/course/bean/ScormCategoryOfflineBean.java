/*
 * Holds course detail for offline use, in the same shape as the online detail bean with some
 * differences. It identifies the course by course_id and names its cover cover_url. It keeps
 * apply_status as a String and lists OfflineCourseChapterBean entries. Unlike the online bean it
 * is not Serializable. Only name and description substitute the common_pause_no text when empty,
 * and every other getter returns its field unchanged.
 */
package com.pelvolix.mlds.business.course.bean;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.offline.bean.OfflineCourseChapterBean;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.List;

/**
 * 课程详情离线bean
 */
public class ScormCategoryOfflineBean {
	private String course_id;
	private String name;
	private String description;
	private String cover_url;
	private int completed_rate;// 完成率
	private String client_type;
	private String exam_status;

	/**
	 * A String here, unlike the int in ScormCategoryBean, so status checks must compare text such
	 * as "4", not numbers.
	 */
	private String apply_status;// 课程状态

	private String is_scored;// 是否已评分
	private String is_favourited;// 是否已收藏
	private String can_abandon;

	private List<OfflineCourseChapterBean> list;

	public String getExam_status() {
		return exam_status;
	}

	public void setExam_status(String exam_status) {
		this.exam_status = exam_status;
	}

	public String getApply_status() {
		return apply_status;
	}

	public void setApply_status(String apply_status) {
		this.apply_status = apply_status;
	}

	public String getIs_scored() {
		return is_scored;
	}

	public void setIs_scored(String is_scored) {
		this.is_scored = is_scored;
	}

	public String getIs_favourited() {
		return is_favourited;
	}

	public void setIs_favourited(String is_favourited) {
		this.is_favourited = is_favourited;
	}

	public String getCan_abandon() {
		return can_abandon;
	}

	public void setCan_abandon(String can_abandon) {
		this.can_abandon = can_abandon;
	}

	public List<OfflineCourseChapterBean> getList() {
		return list;
	}

	public void setList(List<OfflineCourseChapterBean> list) {
		this.list = list;
	}

	public String getCourse_id() {
		return course_id;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	public String getName() {
		// An empty name returns the localized common_pause_no text instead of the stored value.
		return StringUtils.isEmpty(name)?ResourceUtils.getString(R.string.common_pause_no):name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		// Uses the same empty-value fallback as getName.
		return StringUtils.isEmpty(description)?ResourceUtils.getString(R.string.common_pause_no):description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCover_url() {
		return cover_url;
	}

	public void setCover_url(String cover_url) {
		this.cover_url = cover_url;
	}

	public int getCompleted_rate() {
		return completed_rate;
	}

	public void setCompleted_rate(int completed_rate) {
		this.completed_rate = completed_rate;
	}

	public String getClient_type() {
		// No fallback here, unlike ScormCategoryBean.getClient_type, so null or empty is returned
		// as stored.
		return client_type;
	}

	public void setClient_type(String client_type) {
		this.client_type = client_type;
	}

}
