/*
 * Maps an identity string to a role; only "2" counts as an administrator.
 */
package com.pelvolix.mlds.business.community.controller;

import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 社区中的用户角色：identity 0 非成员，1 成员，2 管理员（可关闭社区、审核新成员）
 */
public class UserRole {

	public static boolean isAdmin(String identity) {
		return StringUtils.isEquals("2", identity);
	}
}
