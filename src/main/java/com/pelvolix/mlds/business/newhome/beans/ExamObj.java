/*
 * Plain data holder for an exam to-do item; every field, including the nature and the duration, is
 * stored as a string.
 */
package com.pelvolix.mlds.business.newhome.beans;

/**
 * 待办：最近的考试
 */
public class ExamObj {
	private String my_id;
	private String name;//名称
	private String nature;//考试性质，3为模拟考试
	private String start_time;//开始时间 yyyy-MM-dd HH:mm:ss
	private String test_time;//考试时长（分钟）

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

	public String getNature() {
		return nature;
	}

	public void setNature(String nature) {
		this.nature = nature;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	/**
	 * Duration in minutes as text; a caller that needs a number must parse it, e.g. "90" for an
	 * hour and a half.
	 */
	public String getTest_time() {
		return test_time;
	}

	public void setTest_time(String test_time) {
		this.test_time = test_time;
	}

}
