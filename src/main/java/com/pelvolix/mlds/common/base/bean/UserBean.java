/*
 * Stores the signed-in user as login returns it. As a LitePal DataSupport table it also keeps that
 * record locally, and the class comment says only the last row is kept. sid carries the session
 * id, and referer holds a request header value. Flags such as login_account_type, party_member and
 * college are strings where "1" means yes, not booleans. The micro-college list is transient, so
 * Java serialization leaves it out.
 */
package com.pelvolix.mlds.common.base.bean;

import org.litepal.crud.DataSupport;

import java.io.Serializable;
import java.util.List;

/**
 * 登录用户：登录接口返回的用户信息，存入本地库（只保留最后一行），会话由它保存
 */
public class UserBean extends DataSupport implements Serializable {
	/**
	 * Fixed version id, so serialized copies stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	/** 用户id（服务器的 id） */
	private String my_id;
	/** 会话 id */
	private String sid;
	/** 姓名 */
	private String name;
	/** 登录账号 */
	private String login_name;
	/** 登录密码 */
	private String password;
	/** 登录的组织（站点） */
	private String login_org;
	/** 组织名称 */
	private String org_name;
	/** 登录标识 */
	private String login_id;
	/** 账号类型，1 为域账号 */
	private String login_account_type;
	/** 员工编号 */
	private String staff_id;
	/** 头像地址 */
	private String head_photo;
	/** 个人简介 */
	private String description;
	/** 用户组织领域 */
	private String domain_id;
	/** 公司id */
	private String company_id;
	/** 手机 */
	private String mobile;
	/** 邮箱 */
	private String email;
	/** 请求头 Referer */
	private String referer;
	/** 是否党员，1 为是 */
	private String party_member;
	/** 扩展字段2 */
	private String extend_field_2;
	/** 是否开通微学院，1 为是 */
	private String college;
	/** 未读消息数 */
	private int unread_count;
	/** 学习进度达标百分比 */
	private String progress_length;
	/** 学习时长达标百分比 */
	private String total_playtime;
	/** 可切换的微学院（只在内存中） */
	private transient List<MicroSchoolBean> crc_micro_college_list;

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getSid() {
		// Session id from login. Setting it changes only this object until the row is saved again.
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogin_name() {
		return login_name;
	}

	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getLogin_org() {
		return login_org;
	}

	public void setLogin_org(String login_org) {
		this.login_org = login_org;
	}

	public String getOrg_name() {
		return org_name;
	}

	public void setOrg_name(String org_name) {
		this.org_name = org_name;
	}

	public String getLogin_id() {
		return login_id;
	}

	public void setLogin_id(String login_id) {
		this.login_id = login_id;
	}

	public String getLogin_account_type() {
		// Test it as "1".equals(value), so that a null value simply reads as not a domain account.
		return login_account_type;
	}

	public void setLogin_account_type(String login_account_type) {
		this.login_account_type = login_account_type;
	}

	public String getStaff_id() {
		return staff_id;
	}

	public void setStaff_id(String staff_id) {
		this.staff_id = staff_id;
	}

	public String getHead_photo() {
		return head_photo;
	}

	public void setHead_photo(String head_photo) {
		this.head_photo = head_photo;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDomain_id() {
		return domain_id;
	}

	public void setDomain_id(String domain_id) {
		this.domain_id = domain_id;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getReferer() {
		return referer;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}

	public String getParty_member() {
		return party_member;
	}

	public void setParty_member(String party_member) {
		this.party_member = party_member;
	}

	public String getExtend_field_2() {
		return extend_field_2;
	}

	public void setExtend_field_2(String extend_field_2) {
		this.extend_field_2 = extend_field_2;
	}

	public String getCollege() {
		return college;
	}

	public void setCollege(String college) {
		this.college = college;
	}

	public int getUnread_count() {
		// Kept as an int, so a user with no count reads 0 instead of null.
		return unread_count;
	}

	public void setUnread_count(int unread_count) {
		this.unread_count = unread_count;
	}

	public String getProgress_length() {
		// A percentage kept as a string, such as "80". It must be parsed before any numeric
		// comparison.
		return progress_length;
	}

	public void setProgress_length(String progress_length) {
		this.progress_length = progress_length;
	}

	public String getTotal_playtime() {
		// Same form as progress_length: a percentage string that needs parsing before comparison.
		return total_playtime;
	}

	public void setTotal_playtime(String total_playtime) {
		this.total_playtime = total_playtime;
	}

	public List<MicroSchoolBean> getCrc_micro_college_list() {
		// Returns null after Java deserialization, or when it was never set, because the field is
		// transient and has no initializer.
		return crc_micro_college_list;
	}

	public void setCrc_micro_college_list(List<MicroSchoolBean> crc_micro_college_list) {
		this.crc_micro_college_list = crc_micro_college_list;
	}
}
