/*
 * Carries the fields of one required item with a getter and setter each; nothing is converted or
 * validated, so each value is returned exactly as it was set.
 */
package com.pelvolix.mlds.business.main.bean;

/**
 * 首页“更多”里的必修（type: course/path/exam/survey/train/gensee）
 */
public class HomeMoreObliBean {
	private String my_id;
	private String type;//类型
	private String name;//名称
	private String cover;//封面
	private String description;//描述
	/**
	 * A boxed Double, so a missing score stays null rather than becoming 0.0; code that unboxes it
	 * must handle null first.
	 */
	private Double composite_avg_score;//评分
	/**
	 * A primitive int, so it reads as 0 when never set.
	 */
	private int study_person_num;//学习人数
	/**
	 * Held as a string, not a number, so any arithmetic with it needs a parse first.
	 */
	private String target_day;//目标天数（学习路径）
	/**
	 * Times are raw strings; no format or ordering rule is enforced.
	 */
	private String begin_time;//开始时间
	private String end_time;//结束时间

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public Double getComposite_avg_score() {
		return composite_avg_score;
	}

	public void setComposite_avg_score(Double composite_avg_score) {
		this.composite_avg_score = composite_avg_score;
	}

	public int getStudy_person_num() {
		return study_person_num;
	}

	public void setStudy_person_num(int study_person_num) {
		this.study_person_num = study_person_num;
	}

	public String getTarget_day() {
		return target_day;
	}

	public void setTarget_day(String target_day) {
		this.target_day = target_day;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

}
