/*
 * One search result item, shared by all resource kinds. Each kind fills only the fields it uses.
 * Two getters return "0" when the stored value counts as empty, so every row can still show a
 * number.
 */
package com.pelvolix.mlds.business.search.bean;

import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 搜索结果条目(课程、培训、文档、问题、圈子)
 */
public class SearchTypeBean {
	// 资源ID
	private String my_id;
	// 名称
	private String name;
	// 简介
	private String description;
	// 内容
	private String content;
	// 封面
	private String cover;
	// 所属机构
	private String orgName;
	// 学习人数
	private String study_person_num;
	// 评分
	private String score;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getStudy_person_num() {
		// When StringUtils.isEmpty judges the count empty, "0" is returned. For example, a
		// document with no study count still shows 0. Any other text is returned as it is, without
		// being parsed.
		return StringUtils.isEmpty(study_person_num) ? "0" : study_person_num;
	}

	public void setStudy_person_num(String study_person_num) {
		this.study_person_num = study_person_num;
	}

	public String getScore() {
		// The score gets the same default: an empty value reads as "0" and anything else passes
		// through unchanged.
		return StringUtils.isEmpty(score) ? "0" : score;
	}

	public void setScore(String score) {
		this.score = score;
	}

}
