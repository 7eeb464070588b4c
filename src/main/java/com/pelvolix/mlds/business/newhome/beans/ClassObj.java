/*
 * Plain data holder for a training class to-do item: an id, a name and a start time, all kept as
 * text.
 */
package com.pelvolix.mlds.business.newhome.beans;

/**
 * 待办：最近的培训班
 */
public class ClassObj {
	private String my_id;
	private String name;//名称
	private String start_time;//开始时间 yyyy-MM-dd HH:mm:ss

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

	/**
	 * Returned as the raw string; callers parse it in the format noted on the field.
	 */
	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

}
