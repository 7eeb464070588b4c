/*
 * Holds one home-page region as a LitePal row: its name, display mode, content code, data URL and
 * navigation menu, plus the organisation and user it was cached for.
 */
package com.pelvolix.mlds.business.home.bean;

import org.litepal.crud.DataSupport;
import java.util.List;

/**
 * 首页区域：名称、显示方式（1..4）、内容编码、数据地址和导航菜单；按机构和用户缓存
 */
public class HomeRegionBean extends DataSupport {
	private String region_name;//区域名称
	private String display_mode_code;//显示方式
	private String content_code;//内容编码
	private String url;//数据地址
	/**
	 * Each region carries its own navigation entries as HomeNavBean items.
	 */
	private List<HomeNavBean> nav_list;//导航菜单
	/**
	 * orgName and user_id together tell which organisation and user a cached row belongs to, so
	 * rows cached for different logins on one device stay apart.
	 */
	private String orgName;//缓存机构
	private String user_id;//缓存用户

	public String getRegion_name() {
		return region_name;
	}

	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}

	public String getDisplay_mode_code() {
		return display_mode_code;
	}

	public void setDisplay_mode_code(String display_mode_code) {
		this.display_mode_code = display_mode_code;
	}

	public String getContent_code() {
		return content_code;
	}

	public void setContent_code(String content_code) {
		this.content_code = content_code;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<HomeNavBean> getNav_list() {
		return nav_list;
	}

	public void setNav_list(List<HomeNavBean> nav_list) {
		this.nav_list = nav_list;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

}
