/*
 * Data holder whose only content is a list of sites, each reduced to a single murl string.
 */
package com.pelvolix.mlds.business.newhome.beans;

import java.util.List;

/**
 * 服务器配置（AppInfoConfigure.getConfigPath() 返回的 JSON）：站点列表，启动页取第一个站点的 murl 作为接口地址
 */
public class AppUrlConfigBean {
	private List<Sites> sites;//站点列表

	/**
	 * Returned as stored, so it is null until set.
	 */
	public List<Sites> getSites() {
		return sites;
	}

	public void setSites(List<Sites> sites) {
		this.sites = sites;
	}

	/**
	 * 一个站点：murl 为该站点的服务地址（接口根地址）
	 */
	public static class Sites {
		private String murl;

		public String getMurl() {
			return murl;
		}

		public void setMurl(String murl) {
			this.murl = murl;
		}
	}

}
