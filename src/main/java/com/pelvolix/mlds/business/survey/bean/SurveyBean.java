/*
 * Survey list entry that LitePal stores as a local cache row through DataSupport. Besides the
 * server fields it carries cate_type, indicate_status, save_cache_user_id and save_cache_org,
 * which tag each cached row by category, tab, user and organization, so one table can hold several
 * lists. The name, cover and goal getters return "" when StringUtils.isEmpty reports the field
 * empty. The other getters return the stored value, which may be null.
 */
package com.pelvolix.mlds.business.survey.bean;

import com.pelvolix.mlds.common.utils.StringUtils;

import org.litepal.crud.DataSupport;

/**
 * 问卷列表实体类，列表数据同时作为本地缓存入库（按 cate_type + indicate_status 区分各个 tab）
 */
public class SurveyBean extends DataSupport {

	private String my_id;// 问卷id
	private String name;// 问卷名称
	private String image_path;// 问卷封面
	private String paper_goal;// 调查目的
	private String begin_time;// 开始时间
	private String end_time;// 结束时间
	private String create_user_name;// 发布人
	private String cate_type;// 缓存类型
	private String indicate_status;// 缓存所属tab
	private String save_cache_user_id;// 缓存用户user_id
	private String save_cache_org;// 缓存用户所在机构

	/**
	 * Returned unchanged and passed as-is by the list's click handler to the brief request, so it
	 * may be null.
	 */
	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getName() {
		// Falling back to "" lets callers set text or concatenate without a null check.
		return StringUtils.isEmpty(name) ? "" : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage_path() {
		return StringUtils.isEmpty(image_path) ? "" : image_path;
	}

	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}

	public String getPaper_goal() {
		return StringUtils.isEmpty(paper_goal) ? "" : paper_goal;
	}

	public void setPaper_goal(String paper_goal) {
		this.paper_goal = paper_goal;
	}

	/**
	 * The time fields have no fallback; callers must handle null themselves.
	 */
	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getCreate_user_name() {
		return create_user_name;
	}

	public void setCreate_user_name(String create_user_name) {
		this.create_user_name = create_user_name;
	}

	/**
	 * cate_type and indicate_status together identify which tab's cache a row belongs to.
	 */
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

	/**
	 * The owner fields are stored and read as plain values; nothing in this class checks them.
	 */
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
