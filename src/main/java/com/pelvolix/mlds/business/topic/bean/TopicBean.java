/*
 * Holds one topic as the topic list endpoints return it, and, because it extends LitePal's
 * DataSupport, it is also a row in the local cache table. The fields cate_type, indicate_status,
 * save_cache_user_id and save_cache_org do not describe the topic. They tag a cached row with the
 * list it came from and with the user and organization it was saved for, so cached rows can be
 * read back per list and per account. The three count getters turn a missing value into "0", so a
 * view can display their result directly.
 */
package com.pelvolix.mlds.business.topic.bean;

import com.pelvolix.mlds.common.utils.StringUtils;
import org.litepal.crud.DataSupport;
import java.io.Serializable;

/**
 * 专题
 */
public class TopicBean extends DataSupport implements Serializable {
	// 专题ID
	private String my_id;
	// 标题
	private String title;
	// 描述
	private String description;
	// 封面
	private String cover;
	// 课程数
	private String course_count;
	// 文档数
	private String doc_count;
	// 学习人数
	private String browse_count;
	// 创建时间
	private String create_time;
	// 缓存分类
	private String cate_type;
	// 缓存标识(所在列表)
	private String indicate_status;
	// 用于数据缓存(根据用户和其organization来读取用户的数据)
	private String save_cache_user_id;
	/**
	 * Organization half of the cache owner key. Together with save_cache_user_id, it separates the
	 * rows saved for one account from those saved for another.
	 */
	private String save_cache_org;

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

	public String getCourse_count() {
		// A null or empty count, as StringUtils.isEmpty judges it, reads as "0". For example, a
		// topic that arrived with no course_count shows 0 courses instead of a blank.
		return StringUtils.isEmpty(course_count) ? "0" : course_count;
	}

	public void setCourse_count(String course_count) {
		this.course_count = course_count;
	}

	public String getDoc_count() {
		// Same fallback as the course count: a missing document count reads as "0".
		return StringUtils.isEmpty(doc_count) ? "0" : doc_count;
	}

	public void setDoc_count(String doc_count) {
		this.doc_count = doc_count;
	}

	public String getBrowse_count() {
		// Same fallback: a missing learner count reads as "0".
		return StringUtils.isEmpty(browse_count) ? "0" : browse_count;
	}

	public void setBrowse_count(String browse_count) {
		this.browse_count = browse_count;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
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
