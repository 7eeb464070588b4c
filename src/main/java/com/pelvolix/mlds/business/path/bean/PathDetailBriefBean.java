/*
 * Holds the brief of a learning path as strings: target days, learner count, release time,
 * publisher name and description. Every getter except getTarget_day replaces a value that
 * StringUtils.isEmpty reports empty, so target_day is the only one that comes back null when never
 * set.
 */
package com.pelvolix.mlds.business.path.bean;

import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.Serializable;

/**
 * 学习路径简介（path/pathBrief 返回）
 */
public class PathDetailBriefBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String target_day;// 目标学习天数
	private String study_person_num;// 学习人数
	private String release_time;// 发布时间
	private String name;// 发布人
	private String description;// 简介

	public String getTarget_day() {
		return target_day;
	}

	public void setTarget_day(String target_day) {
		this.target_day = target_day;
	}

	public String getStudy_person_num() {
		// The learner count defaults to "0" rather than "", so it still reads as a number when
		// absent.
		return StringUtils.isEmpty(study_person_num) ? "0" : study_person_num;
	}

	public void setStudy_person_num(String study_person_num) {
		this.study_person_num = study_person_num;
	}

	public String getRelease_time() {
		return StringUtils.isEmpty(release_time) ? "" : release_time;
	}

	public void setRelease_time(String release_time) {
		this.release_time = release_time;
	}

	public String getName() {
		return StringUtils.isEmpty(name) ? "" : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return StringUtils.isEmpty(description) ? "" : description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
