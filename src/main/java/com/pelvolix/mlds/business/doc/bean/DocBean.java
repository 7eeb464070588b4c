/*
 * Each instance is a LitePal row through DataSupport, so it can be saved and queried directly.
 * Besides the fields a list item displays, it carries four cache keys: list type, tab, caching
 * user and organization, which let stored rows be selected per user, organization and tab. The
 * getters for name, cover, description and type return "" for any value that StringUtils.isEmpty
 * flags, so views can bind them directly. The cache-key getters return their fields unchanged.
 */
package com.pelvolix.mlds.business.doc.bean;

import com.pelvolix.mlds.common.utils.StringUtils;

import org.litepal.crud.DataSupport;

/**
 * 文档列表实体类，列表数据同时作为本地缓存入库（按 cate_type + indicate_status 区分各个 tab）
 */
public class DocBean extends DataSupport {

	private String my_id;// 文档id
	private String name;// 文档名称
	private String cover;// 封面
	private String description;// 简介
	private String type;// 文档类型（后缀）
	/**
	 * A primitive float, so a missing score reads 0.0 rather than null.
	 */
	private float composite_avg_score;// 评分
	private int browse_count;// 浏览量
	private String cate_type;// 缓存类型
	private String indicate_status;// 缓存所属tab
	/**
	 * Together with save_cache_org, this ties a cached row to one user and organization; these
	 * getters apply no "" default and return null when unset.
	 */
	private String save_cache_user_id;// 缓存用户user_id
	private String save_cache_org;// 缓存用户所在机构

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getName() {
		// Any value that StringUtils.isEmpty flags comes back as "", so a list item can show the
		// name without its own empty check.
		return StringUtils.isEmpty(name) ? "" : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCover() {
		return StringUtils.isEmpty(cover) ? "" : cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getDescription() {
		return StringUtils.isEmpty(description) ? "" : description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * 没有类型时返回 ""，列表按类型选择默认图标
	 */
	public String getType() {
		return StringUtils.isEmpty(type) ? "" : type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public float getComposite_avg_score() {
		return composite_avg_score;
	}

	public void setComposite_avg_score(float composite_avg_score) {
		this.composite_avg_score = composite_avg_score;
	}

	public int getBrowse_count() {
		return browse_count;
	}

	public void setBrowse_count(int browse_count) {
		this.browse_count = browse_count;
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
