/*
 * Plain holder that pairs a participant count, stored as an int that defaults to 0, with the page
 * address.
 */
package com.pelvolix.mlds.business.newhome.beans;

/**
 * 润答：正在参与的人数和入口地址
 */
public class RunJoinedUserCount {
	private int count;//参与人数
	private String url;//润答页面地址

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
