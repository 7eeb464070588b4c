/*
 * Plain data holder for one points-record row. The same type serves both real entries and date
 * group headers, told apart by the parent flag, so one list can hold both kinds. Every accessor
 * reads or writes its field unchanged.
 */
package com.pelvolix.mlds.business.person.bean;

/**
 * 积分记录的一行：sys/getUserIntegralInfo 的 resultList 中的一条，
 * 或者列表中按日期插入的分组头（isParent 为 true，只显示 monthDate）。
 */
public class PresentRecord {
	/** 获得积分的事项 */
	private String name;
	/** 积分说明 */
	private String detail;
	/** 获得的积分，按原样显示 */
	private String score;
	/** 记录时间，如 2019-03-05 */
	private String time;
	/** 用于分组的日期，如 2019-03-05 */
	private String formatTime;
	/** 显示用的日期，由 time 转换而来 */
	private String applyDate;
	/** 分组头显示的日期 */
	private String monthDate;
	/** 是否为分组头 */
	private boolean parent;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	/**
	 * The score stays a String and is returned as stored; nothing here parses it as a number.
	 */
	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getFormatTime() {
		return formatTime;
	}

	public void setFormatTime(String formatTime) {
		this.formatTime = formatTime;
	}

	public String getApplyDate() {
		return applyDate;
	}

	public void setApplyDate(String applyDate) {
		this.applyDate = applyDate;
	}

	public String getMonthDate() {
		return monthDate;
	}

	public void setMonthDate(String monthDate) {
		this.monthDate = monthDate;
	}

	/**
	 * For a header row only monthDate is meant to be shown; the fields that were never set stay
	 * null.
	 */
	public boolean isParent() {
		return parent;
	}

	public void setParent(boolean parent) {
		this.parent = parent;
	}
}
