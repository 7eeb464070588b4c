/*
 * Holds one news item with its title, summary, cover, detail address, publish time and view count,
 * plus two fields that tag a copy with the account it was cached for. As a LitePal model each
 * field becomes a database column of the same name, so renaming a field changes the stored schema.
 * The class has no logic beyond accessors; every value is stored and returned exactly as set.
 */
package com.pelvolix.mlds.business.news.bean;

import org.litepal.crud.DataSupport;
import java.io.Serializable;

/**
 * 资讯
 */
public class NewsBean extends DataSupport implements Serializable {
	// 资讯ID
	private String my_id;
	// 标题
	private String name;
	// 标题(分享、首页使用)
	private String title;
	// 摘要
	private String description;
	// 封面
	private String cover;
	// 资讯详情页地址
	private String url;
	// 发布时间
	private String publish_time;
	// 浏览数
	private int browse_count;
	// 用于数据缓存(根据用户和其organization来读取用户的数据)
	private String save_cache_user_id;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	/**
	 * Reads 0 for any object where the count was never set, because an int field defaults to 0.
	 */
	public int getBrowse_count() {
		return browse_count;
	}

	public void setBrowse_count(int browse_count) {
		this.browse_count = browse_count;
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
