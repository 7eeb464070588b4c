/*
 * Holds one learning path for the list screen: id, name, cover, description, course count and
 * learner count. The name, cover and description getters return "" whenever StringUtils.isEmpty
 * reports the stored value empty, so callers can put them straight into views.
 */
package com.pelvolix.mlds.business.path.bean;

import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 学习路径列表实体类（path/publicPathList、path/myPathList 返回）
 */
public class PathBean {

	private String my_id;// 路径id
	private String name;// 路径名称
	private String cover;// 封面
	private String description;// 简介
	/**
	 * Both counts are ints and stay 0 if never set, so the row then shows a count of 0.
	 */
	private int course_num;// 课程数
	private int study_person_num;// 学习人数

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getName() {
		return StringUtils.isEmpty(name) ? "" : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCover() {
		return StringUtils.isEmpty(cover) ? "" : cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getDescription() {
		return StringUtils.isEmpty(description) ? "" : description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getCourse_num() {
		return course_num;
	}

	public void setCourse_num(int course_num) {
		this.course_num = course_num;
	}

	public int getStudy_person_num() {
		return study_person_num;
	}

	public void setStudy_person_num(int study_person_num) {
		this.study_person_num = study_person_num;
	}
}
