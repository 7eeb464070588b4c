/*
 * Plain data holder for a competition or vote to-do item: name, start time, description and
 * activity page address, all as strings with no checks.
 */
package com.pelvolix.mlds.business.newhome.beans;

/**
 * 待办：润答比赛或投票
 */
public class CompetitionObj {
	private String name;//名称
	private String start_time;//开始时间 yyyy-MM-dd HH:mm:ss
	private String description;//主办方或说明
	private String url;//活动页面地址

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returned unchanged, with no check that it is a valid address.
	 */
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
