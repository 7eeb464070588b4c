/*
 * Topic row for topic lists. As a LitePal DataSupport subclass, its fields map to table columns,
 * so instances can be saved and queried locally as a cache. cate_type and indicate_status record
 * which category and list a cached row came from. save_cache_user_id and save_cache_org scope
 * cached rows to one user and organization, so each user reads back only their own data. Count and
 * follow getters return "0" when the stored text is empty per StringUtils.isEmpty.
 */
package com.pelvolix.mlds.business.question.bean;

import com.pelvolix.mlds.common.utils.StringUtils;
import org.litepal.crud.DataSupport;

/**
 * 问答话题
 */
public class QTopicBean extends DataSupport {
	// 话题ID
	private String my_id;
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
	// 精华数
	private String essence_num;
	// 是否已关注 1:是 0:否
	private String check_follow;
	// 是否为当前选中项(界面状态)
	private boolean currentSelect;
	// 缓存分类(问题/讨论)
	private String cate_type;
	// 缓存标识(所在列表的tag)
	private String indicate_status;
	// 用于数据缓存(根据用户和其organization来读取用户的数据)
	private String save_cache_user_id;
	/**
	 * Used together with save_cache_user_id as the key of the cache owner. A row written for one
	 * user and organization pair should be read back only with that same pair.
	 */
	private String save_cache_org;

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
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
		// An empty count reads as "0", so list items can display it without a null check.
		// question_num, expert_num and essence_num below work the same way.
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

	public String getEssence_num() {
		return StringUtils.isEmpty(essence_num) ? "0" : essence_num;
	}

	public void setEssence_num(String essence_num) {
		this.essence_num = essence_num;
	}

	public String getCheck_follow() {
		// An empty flag falls back to "0", which means not followed.
		return StringUtils.isEmpty(check_follow) ? "0" : check_follow;
	}

	public void setCheck_follow(String check_follow) {
		this.check_follow = check_follow;
	}

	/**
	 * Holds only the UI selection flag for the current item. Nothing else in this class reads or
	 * changes it.
	 */
	public boolean isCurrentSelect() {
		return currentSelect;
	}

	public void setCurrentSelect(boolean currentSelect) {
		this.currentSelect = currentSelect;
	}

	public String getCate_type() {
		return cate_type;
	}

	public void setCate_type(String cate_type) {
		this.cate_type = cate_type;
	}

	public String getIndicate_status() {
		return indicate_status;
	}

	public void setIndicate_status(String indicate_status) {
		this.indicate_status = indicate_status;
	}

	public String getSave_cache_user_id() {
		return save_cache_user_id;
	}

	public void setSave_cache_user_id(String save_cache_user_id) {
		this.save_cache_user_id = save_cache_user_id;
	}

	public String getSave_cache_org() {
		return save_cache_org;
	}

	public void setSave_cache_org(String save_cache_org) {
		this.save_cache_org = save_cache_org;
	}

}
