/*
 * A LitePal entity, through DataSupport, for one banner slide on the home screen. It holds what
 * the slide shows (title, image, description) and where a tap leads (url, type, res_id), plus
 * counts and a featured flag. There is no logic: every getter returns the raw field, so unset
 * strings are null, the counts are 0 and star is false.
 */
package com.pelvolix.mlds.business.home.bean;

import org.litepal.crud.DataSupport;

/**
 * 首页轮播图
 * sys/loadIndexLayout 的 banner_list 条目；按机构和用户缓存在本地（save_cache_org、save_cache_user_id）。
 */
public class BannerBean extends DataSupport {
	private String my_id;
	private String title;//标题
	private String image;//图片地址
	private String url;//跳转地址
	/**
	 * Kept as a string, so a code defined by its prefix is matched with startsWith rather than by
	 * numeric comparison.
	 */
	private String type;//类型：2网页 4资讯 5课程 6直播 7润答 9专题 66开头为短视频
	private String description;//描述
	private String res_id;//关联资源id（专题）
	private int course_count;//课程数
	private int browse_count;//浏览数
	/**
	 * A primitive boolean that is false until set; its getter uses the isX form instead of getX.
	 */
	private boolean star;//是否精选
	private String save_cache_org;//缓存用户所在机构
	private String save_cache_user_id;//缓存用户user_id

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getRes_id() {
		return res_id;
	}

	public void setRes_id(String res_id) {
		this.res_id = res_id;
	}

	public int getCourse_count() {
		return course_count;
	}

	public void setCourse_count(int course_count) {
		this.course_count = course_count;
	}

	public int getBrowse_count() {
		return browse_count;
	}

	public void setBrowse_count(int browse_count) {
		this.browse_count = browse_count;
	}

	public boolean isStar() {
		return star;
	}

	public void setStar(boolean star) {
		this.star = star;
	}

	public String getSave_cache_org() {
		return save_cache_org;
	}

	public void setSave_cache_org(String save_cache_org) {
		this.save_cache_org = save_cache_org;
	}

	public String getSave_cache_user_id() {
		return save_cache_user_id;
	}

	public void setSave_cache_user_id(String save_cache_user_id) {
		this.save_cache_user_id = save_cache_user_id;
	}

}
