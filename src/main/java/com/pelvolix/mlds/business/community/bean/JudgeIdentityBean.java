/*
 * Holds the identity reply for one community. CommunityDetails parses it and passes it on to the
 * talk screen as the "JUDGEIDENTITYBEAN" extra.
 */
package com.pelvolix.mlds.business.community.bean;

import com.pelvolix.mlds.common.base.bean.BaseBean;

import java.io.Serializable;

/**
 * 当前用户在社区中的身份（community/judgeIdentity）
 */
public class JudgeIdentityBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String identity;// 身份 0 非成员 1 成员 2 管理员
	private String is_company;// 是否为社区成员 0 否 1 是
	private String community_type;// 社区类型 1 兴趣圈 2 班级圈

	/**
	 * CommunityDetails treats an empty value or "0" as a non-member, and UserRole.isAdmin accepts
	 * only "2".
	 */
	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getIs_company() {
		return is_company;
	}

	public void setIs_company(String is_company) {
		this.is_company = is_company;
	}

	/**
	 * Used to fill in CommunityBean's type when the list row left it empty.
	 */
	public String getCommunity_type() {
		return community_type;
	}

	public void setCommunity_type(String community_type) {
		this.community_type = community_type;
	}
}
