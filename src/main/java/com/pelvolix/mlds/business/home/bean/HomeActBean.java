/*
 * A LitePal record, through DataSupport, for one activity item on the home screen. type is a
 * string code, the begin and end times are strings as received, and attend_num is a primitive int
 * that reads 0 when missing. Getters return fields unchanged with no empty-string default, so
 * unset text fields are null.
 */
package com.pelvolix.mlds.business.home.bean;

import org.litepal.crud.DataSupport;

/**
 * 首页推荐活动（1考试 2调研 3培训班 4直播 5其它，见 type）
 */
public class HomeActBean extends DataSupport {
	private String my_id;
	private String type;//活动类型
	private String name;//名称
	private String cover;//封面
	private String begin_time;//开始时间
	private String end_time;//结束时间
	private int attend_num;//参与人数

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

}
