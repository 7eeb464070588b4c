/*
 * Holds one expert's detail page data, including the expert's good-at topics as QTopicBean items.
 * Count and flag getters map a value that StringUtils.isEmpty counts as empty to "0". The text
 * fields, the topic list and every setter pass values through unchanged.
 */
package com.pelvolix.mlds.business.question.bean;

import com.pelvolix.mlds.common.utils.StringUtils;
import java.util.List;

/**
 * 专家详情
 */
public class QExpertDetailBean {
	// 专家ID
	private String my_id;
	// 专家的用户ID
	private String user_id;
	// 姓名
	private String name;
	// 头像
	private String head_photo;
	// 部门
	private String department;
	// 简介
	private String introduce;
	// 回答数
	private String answer_num;
	// 分享数
	private String share_num;
	// 关注数
	private String care_num;
	// 是否已关注 1:是
	private String check_follow;
	// 是否本人 1:是
	private String check_myself;
	// 擅长话题
	private List<QTopicBean> topic_list;

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHead_photo() {
		return head_photo;
	}

	public void setHead_photo(String head_photo) {
		this.head_photo = head_photo;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getAnswer_num() {
		return StringUtils.isEmpty(answer_num) ? "0" : answer_num;
	}

	public void setAnswer_num(String answer_num) {
		this.answer_num = answer_num;
	}

	public String getShare_num() {
		return StringUtils.isEmpty(share_num) ? "0" : share_num;
	}

	public void setShare_num(String share_num) {
		this.share_num = share_num;
	}

	/**
	 * care_num is a string. For example, an empty value reads as "0", so it can be shown or parsed
	 * as a zero follower count.
	 */
	public String getCare_num() {
		return StringUtils.isEmpty(care_num) ? "0" : care_num;
	}

	public void setCare_num(String care_num) {
		this.care_num = care_num;
	}

	public String getCheck_follow() {
		return StringUtils.isEmpty(check_follow) ? "0" : check_follow;
	}

	public void setCheck_follow(String check_follow) {
		this.check_follow = check_follow;
	}

	/**
	 * check_myself here marks that the viewer is this expert. An empty value reads as "0", meaning
	 * not the viewer.
	 */
	public String getCheck_myself() {
		return StringUtils.isEmpty(check_myself) ? "0" : check_myself;
	}

	public void setCheck_myself(String check_myself) {
		this.check_myself = check_myself;
	}

	/**
	 * No default applies, so the list is null until set. Code that loops over the topics should
	 * check for null first.
	 */
	public List<QTopicBean> getTopic_list() {
		return topic_list;
	}

	public void setTopic_list(List<QTopicBean> topic_list) {
		this.topic_list = topic_list;
	}

}
