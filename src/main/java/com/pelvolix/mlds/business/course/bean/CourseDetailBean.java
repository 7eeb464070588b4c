/*
 * Holds one course's detail fields as plain getters and setters, with no persistence or
 * serialization of its own. Most getters return the stored value unchanged. The getters for name,
 * cover_url, exam_status and client_type substitute a fallback when StringUtils.isEmpty reports
 * the field empty, and the description getter defers to StringUtils.isEmptyDesc.
 */
package com.pelvolix.mlds.business.course.bean;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 课程详细信息实体类
 *
 */
public class CourseDetailBean{
	

	private String course_id;
    /**
     * An int, so a bean that never had this set reads 0, which is outside the listed codes 1 to 5.
     */
    private int apply_status;//1 未申请，2 申请中，3 申请通过，4 申请拒绝，5 已过期 
	private String name;
	private int completed_rate;//进度
	private String cover_url;
	private String description;
	private String is_scored;
	private String exam_status;
	private String is_favourited;
	private String can_abandon;
	private String exam_id;//考试id
	private String register_id;
	private String client_type;
	public String getCourse_id() {
		return course_id;
	}
	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}
	public int getApply_status() {
		return apply_status;
	}
	public void setApply_status(int apply_status) {
		this.apply_status = apply_status;
	}
	public String getName() {
		return StringUtils.isEmpty(name)?ResourceUtils.getString(R.string.common_pause_no):name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getCompleted_rate() {
		return completed_rate;
	}
	public void setCompleted_rate(int completed_rate) {
		this.completed_rate = completed_rate;
	}
	public String getCover_url() {
		return StringUtils.isEmpty(cover_url)?"":cover_url;
	}
	public void setCover_url(String cover_url) {
		this.cover_url = cover_url;
	}
	/**
	 * Any fallback for a missing description comes from StringUtils.isEmptyDesc, not from this
	 * class.
	 */
	public String getDescription() {
		return StringUtils.isEmptyDesc(description);
	}
	public void setDescription(String description) {
		this.description = description;
	}
    /**
     * 0 未评论过，1 已经评论过
     */
	public String getIs_scored() {
		return is_scored;
	}
	public void setIs_scored(String is_scored) {
		this.is_scored = is_scored;
	}
	/**
	 * An empty exam_status reads as "4", so callers cannot tell a missing value from a stored "4".
	 */
	public String getExam_status() {
		return StringUtils.isEmpty(exam_status)?"4":exam_status;
	}
	public void setExam_status(String exam_status) {
		this.exam_status = exam_status;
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
	public String getRegister_id() {
		return register_id;
	}
	public void setRegister_id(String register_id) {
		this.register_id = register_id;
	}
	public String getExam_id() {
		return exam_id;
	}
	public void setExam_id(String exam_id) {
		this.exam_id = exam_id;
	}
	/**
	 * An empty client_type falls back to "2". The setter stores whatever it is given, and the
	 * fallback happens only on read.
	 */
	public String getClient_type() {
		return StringUtils.isEmpty(client_type)?"2":client_type;
	}
	public void setClient_type(String client_type) {
		this.client_type = client_type;
	}

}
