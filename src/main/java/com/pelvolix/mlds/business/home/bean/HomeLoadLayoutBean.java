/*
 * A plain container, not a DataSupport entity, for the banner and region lists; the getters hand
 * back the stored list objects themselves, and a list that was never set is null.
 */
package com.pelvolix.mlds.business.home.bean;

import java.util.List;

/**
 * 首页布局（sys/loadIndexLayout）：轮播图和各区域
 */
public class HomeLoadLayoutBean {
	private List<BannerBean> banner_list;//轮播图
	private List<HomeRegionBean> region_list;//首页区域

	public List<BannerBean> getBanner_list() {
		return banner_list;
	}

	public void setBanner_list(List<BannerBean> banner_list) {
		this.banner_list = banner_list;
	}

	public List<HomeRegionBean> getRegion_list() {
		return region_list;
	}

	public void setRegion_list(List<HomeRegionBean> region_list) {
		this.region_list = region_list;
	}

}
