/*
 * A LitePal record, through DataSupport, for one course card on the home screen. The average score
 * is a float and the learner count is an int, so both read 0 when absent. No getter supplies a
 * default, so unset text fields come back null.
 */
package com.pelvolix.mlds.business.home.bean;

import org.litepal.crud.DataSupport;

/**
 * 首页推荐课程
 */
public class HomeCourseBean extends DataSupport {
	private String my_id;
	private String name;//名称
	private String cover;//封面
	private String description;//描述
	private float composite_avg_score;//评分
	private int study_person_num;//学习人数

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

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public float getComposite_avg_score() {
		return composite_avg_score;
	}

	public void setComposite_avg_score(float composite_avg_score) {
		this.composite_avg_score = composite_avg_score;
	}

	public int getStudy_person_num() {
		return study_person_num;
	}

	public void setStudy_person_num(int study_person_num) {
		this.study_person_num = study_person_num;
	}

}
