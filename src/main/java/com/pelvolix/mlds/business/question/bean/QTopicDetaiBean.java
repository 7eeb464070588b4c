/*
 * Holds a topic's detail: its header fields, counts, the viewer's follow and admin flags, and the
 * list of experts. Count and flag getters return "0" when the stored text is empty per
 * StringUtils.isEmpty, so callers can compare against "1" directly. The other fields, including
 * expert_list, are returned exactly as stored and are null until set.
 */
package com.pelvolix.mlds.business.question.bean;

import com.pelvolix.mlds.common.utils.StringUtils;
import java.util.List;

/**
 * 话题详情
 */
public class QTopicDetaiBean {
	// 话题ID
	private String my_id;
	// 创建人ID
	private String user_id;
	// 话题名称
	private String name;
	// 封面
	private String cover;
	// 描述
	private String description;
	// 关注数
	private String care_num;
	// 问题数
	private String question_num;
	// 专家数
	private String expert_num;
	// 是否已关注 1:是
	private String check_follow;
	// 是否话题管理员 1:是
	private String check_myself;
	// 话题专家
	private List<QExpertBean> expert_list;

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

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCare_num() {
		// An empty count reads as "0". question_num and expert_num follow the same rule.
		return StringUtils.isEmpty(care_num) ? "0" : care_num;
	}

	public void setCare_num(String care_num) {
		this.care_num = care_num;
	}

	public String getQuestion_num() {
		return StringUtils.isEmpty(question_num) ? "0" : question_num;
	}

	public void setQuestion_num(String question_num) {
		this.question_num = question_num;
	}

	public String getExpert_num() {
		return StringUtils.isEmpty(expert_num) ? "0" : expert_num;
	}

	public void setExpert_num(String expert_num) {
		this.expert_num = expert_num;
	}

	public String getCheck_follow() {
		// A missing follow flag reads as "0", meaning not followed.
		return StringUtils.isEmpty(check_follow) ? "0" : check_follow;
	}

	public void setCheck_follow(String check_follow) {
		this.check_follow = check_follow;
	}

	public String getCheck_myself() {
		// A missing flag reads as "0", meaning the viewer is not a topic admin.
		return StringUtils.isEmpty(check_myself) ? "0" : check_myself;
	}

	public void setCheck_myself(String check_myself) {
		this.check_myself = check_myself;
	}

	public List<QExpertBean> getExpert_list() {
		// Returns the stored list itself, not a copy, and it is null until setExpert_list runs.
		return expert_list;
	}

	public void setExpert_list(List<QExpertBean> expert_list) {
		this.expert_list = expert_list;
	}

}
