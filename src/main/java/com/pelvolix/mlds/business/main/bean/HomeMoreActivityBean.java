/*
 * Carries the fields of one activity item with a getter and setter for each. It does no parsing or
 * validation, so values come back exactly as set, and the two counts read as 0 when never set.
 */
package com.pelvolix.mlds.business.main.bean;

/**
 * 首页“更多”里的活动（type: 1公开课 2调查 3报名考试 4直播 5模拟考试）
 */
public class HomeMoreActivityBean {
	/**
	 * Identifier kept as a string; nothing here parses or checks it.
	 */
	private String my_id;
	private String type;//活动类型
	private String name;//名称
	private String cover;//封面
	/**
	 * Both times are raw strings in whatever format was set; no date parsing or begin-before-end
	 * check happens here.
	 */
	private String begin_time;//开始时间
	private String end_time;//结束时间
	private int attend_num;//参与人数
	private int study_person_num;//学习人数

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

	public int getAttend_num() {
		return attend_num;
	}

	public void setAttend_num(int attend_num) {
		this.attend_num = attend_num;
	}

	public int getStudy_person_num() {
		return study_person_num;
	}

	public void setStudy_person_num(int study_person_num) {
		this.study_person_num = study_person_num;
	}

}
