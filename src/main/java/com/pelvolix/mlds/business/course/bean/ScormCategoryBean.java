/*
 * Carries the online course detail record, a Serializable bean whose getters mostly return fields
 * as stored. Three getters substitute defaults when their field is empty. Name and description
 * fall back to the common_pause_no string resource, and client_type falls back to "2". The chapter
 * list travels with the bean, so serializing it also serializes every DetailChapterBean in the
 * list. CourseDetailController copies these values, fallbacks already applied, into the activity's
 * detail bean.
 */
package com.pelvolix.mlds.business.course.bean;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 课程详情
 */
public class ScormCategoryBean implements Serializable {
	private String my_id;
	private String name;
	private String description;
	private String cover;
	/**
	 * An int, so it reads 0 when never set.
	 */
	private int completed_rate;// 完成率
	private String client_type;
	private String register_id;
	private String exam_id;
	private String exam_status;//考试状态

	/**
	 * Stored as an int. CourseDetailController switches on it: 0 to 3 pick a study view state, and
	 * 4 shows the exam and bottom tab views.
	 */
	private int apply_status;// 课程状态

	private String is_scored;// 是否已评分
	private String is_favourited;// 是否已收藏
	private String can_abandon;

	/**
	 * Serializing the bean fails at runtime unless every element of this list is Serializable.
	 */
	private List<DetailChapterBean> list;

	public String getExam_status() {
		return exam_status;
	}

	public void setExam_status(String exam_status) {
		this.exam_status = exam_status;
	}

	public int getApply_status() {
		return apply_status;
	}

	public void setApply_status(int apply_status) {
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

	public List<DetailChapterBean> getList() {
		return list;
	}

	public void setList(List<DetailChapterBean> list) {
		this.list = list;
	}

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getName() {
		// An empty name, as StringUtils.isEmpty judges it, is replaced by the localized
		// common_pause_no text, so callers cannot tell a missing name from that text.
		return StringUtils.isEmpty(name)?ResourceUtils.getString(R.string.common_pause_no):name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		// Uses the same fallback as getName, so an empty description shows the common_pause_no
		// text.
		return StringUtils.isEmpty(description)?ResourceUtils.getString(R.string.common_pause_no):description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public int getCompleted_rate() {
		return completed_rate;
	}

	public void setCompleted_rate(int completed_rate) {
		this.completed_rate = completed_rate;
	}

	public String getClient_type() {
		// An empty client_type is reported as the literal "2", so code copying this value never
		// receives an empty one from here.
		return StringUtils.isEmpty(client_type)? "2" :client_type;
	}

	public void setClient_type(String client_type) {
		this.client_type = client_type;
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

}
