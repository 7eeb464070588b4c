/*
 * Holds the viewer's own summary for the question module's more page: role flags, unread message
 * count, expert id and follow counts. Every getter except getExpert_id maps a value that
 * StringUtils.isEmpty counts as empty to "0", so roles read as no and counts read as zero.
 */
package com.pelvolix.mlds.business.question.bean;

import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 问答"更多"页的个人信息
 */
public class QMoreInfoBean {
	// 是否话题管理员 1:是
	private String check_topic_admin;
	// 是否专家 1:是
	private String check_expert;
	// 未读消息数
	private String message_num;
	// 专家ID(本人为专家时)
	private String expert_id;
	// 关注的专家数
	private String follow_expert_num;
	// 关注的问题数
	private String follow_question_num;
	// 关注的话题数
	private String follow_topic_num;

	public String getCheck_topic_admin() {
		return StringUtils.isEmpty(check_topic_admin) ? "0" : check_topic_admin;
	}

	public void setCheck_topic_admin(String check_topic_admin) {
		this.check_topic_admin = check_topic_admin;
	}

	public String getCheck_expert() {
		return StringUtils.isEmpty(check_expert) ? "0" : check_expert;
	}

	public void setCheck_expert(String check_expert) {
		this.check_expert = check_expert;
	}

	/**
	 * For example, an empty message_num reads as "0", which means zero unread messages.
	 */
	public String getMessage_num() {
		return StringUtils.isEmpty(message_num) ? "0" : message_num;
	}

	public void setMessage_num(String message_num) {
		this.message_num = message_num;
	}

	/**
	 * No default is applied, so this stays null unless set. Per its note it is set only for an
	 * expert viewer.
	 */
	public String getExpert_id() {
		return expert_id;
	}

	public void setExpert_id(String expert_id) {
		this.expert_id = expert_id;
	}

	public String getFollow_expert_num() {
		return StringUtils.isEmpty(follow_expert_num) ? "0" : follow_expert_num;
	}

	public void setFollow_expert_num(String follow_expert_num) {
		this.follow_expert_num = follow_expert_num;
	}

	public String getFollow_question_num() {
		return StringUtils.isEmpty(follow_question_num) ? "0" : follow_question_num;
	}

	public void setFollow_question_num(String follow_question_num) {
		this.follow_question_num = follow_question_num;
	}

	public String getFollow_topic_num() {
		return StringUtils.isEmpty(follow_topic_num) ? "0" : follow_topic_num;
	}

	public void setFollow_topic_num(String follow_topic_num) {
		this.follow_topic_num = follow_topic_num;
	}

}
