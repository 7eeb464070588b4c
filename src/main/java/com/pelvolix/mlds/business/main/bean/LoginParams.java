/*
 * Immutable holder of the five login inputs, set once in the constructor and only read afterwards,
 * since there are no setters.
 */
package com.pelvolix.mlds.business.main.bean;

/**
 * 登录请求参数：机构、账号、密码、设备型号和系统版本
 */
public class LoginParams {
	private String org;//机构名称
	private String name;//登录账号
	private String pwd;//密码（明文，发送前由 RequestParams.get_LOGIN 加密）
	private String model;//设备型号
	private String release;//系统版本

	/**
	 * Values are stored as given with no null or empty check; LoginActivity trims and checks the
	 * organization and account before building one.
	 */
	public LoginParams(String org, String name, String pwd, String model, String release) {
		this.org = org;
		this.name = name;
		this.pwd = pwd;
		this.model = model;
		this.release = release;
	}

	public String getOrg() {
		return org;
	}

	public String getName() {
		return name;
	}

	public String getPwd() {
		return pwd;
	}

	public String getModel() {
		return model;
	}

	public String getRelease() {
		return release;
	}
}
