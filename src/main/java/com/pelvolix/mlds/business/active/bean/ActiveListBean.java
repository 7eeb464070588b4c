/*
 * Plain data holder for one activity list row: id, name, type code, cover, begin and end times,
 * and participant count, all as strings with unchecked getters and setters.
 */
package com.pelvolix.mlds.business.active.bean;

/**
 * 活动列表的一项（activity/findActivityList）。
 */
public class ActiveListBean {
	private String my_id;
	private String name;
	/** 1 培训班，2 问卷，3 考试，4 直播，5 模拟考试 */
	private String type;
	/** 封面 */
	private String cover;
	/**
	 * The times are kept as raw strings and are not parsed or compared here.
	 */
	private String begin_time;
	private String end_time;
	/** 参与人数，按原样显示 */
	private String person_count;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getPerson_count() {
		return person_count;
	}

	public void setPerson_count(String person_count) {
		this.person_count = person_count;
	}
}
