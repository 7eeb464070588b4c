/*
 * Holds one question or share row for lists. As a LitePal DataSupport subclass it can also be
 * saved to the local database as a cache. Server fields include a list of source topics, and
 * cate_type, indicate_status, save_cache_user_id and save_cache_org tag each cached row with its
 * list and owner, per their notes. Getters for counts, flags and share_type map a value that
 * StringUtils.isEmpty counts as empty to "0", and type and audit_status map it to "". All other
 * getters and every setter pass values through.
 */
package com.pelvolix.mlds.business.question.bean;

import com.pelvolix.mlds.common.utils.StringUtils;
import org.litepal.crud.DataSupport;
import java.util.List;

/**
 * 问题/分享列表条目
 */
public class QQuestionBean extends DataSupport {
	// ID
	private String my_id;
	// 问题ID
	private String question_id;
	// 类型 1:问题 2:分享
	private String type;
	// 标题
	private String title;
	// 内容
	private String content;
	// 创建人ID
	private String create_userid;
	// 创建人
	private String create_name;
	// 创建时间
	private String create_time;
	// 创建人头像
	private String head_photo;
	// 图片
	private String thumbnail_url;
	// 讨论数
	private String discuss_num;
	// 审核状态 0:待审核 1:通过 2:未通过
	private String audit_status;
	// 分享类型 0:普通问题
	private String share_type;
	// 是否已关注 1:是
	private String check_follow;
	// 是否自己创建 1:是
	private String check_create;
	// 是否关闭 1:是
	private String close_status;
	// 是否精华 1:是
	private String essence_status;
	// 是否置顶 1:是
	private String top_status;
	// 来源(话题)
	private List<QHomeAllSourceBean> from_list;
	// 缓存分类(问题/讨论)
	private String cate_type;
	// 缓存标识(所在列表的tag)
	private String indicate_status;
	// 用于数据缓存(根据用户和其organization来读取用户的数据)
	private String save_cache_user_id;
	/**
	 * Organization part of the cache owner. Together with save_cache_user_id it ties cached rows
	 * to one user in one organization.
	 */
	private String save_cache_org;

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getQuestion_id() {
		return question_id;
	}

	public void setQuestion_id(String question_id) {
		this.question_id = question_id;
	}

	/**
	 * Falls back to "", so an empty type equals neither "1" (question) nor "2" (share).
	 */
	public String getType() {
		return StringUtils.isEmpty(type) ? "" : type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_userid() {
		return create_userid;
	}

	public void setCreate_userid(String create_userid) {
		this.create_userid = create_userid;
	}

	public String getCreate_name() {
		return create_name;
	}

	public void setCreate_name(String create_name) {
		this.create_name = create_name;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getHead_photo() {
		return head_photo;
	}

	public void setHead_photo(String head_photo) {
		this.head_photo = head_photo;
	}

	public String getThumbnail_url() {
		return thumbnail_url;
	}

	public void setThumbnail_url(String thumbnail_url) {
		this.thumbnail_url = thumbnail_url;
	}

	/**
	 * For example, an empty discuss_num reads as "0", so Integer.parseInt on it gives 0 rather
	 * than throwing.
	 */
	public String getDiscuss_num() {
		return StringUtils.isEmpty(discuss_num) ? "0" : discuss_num;
	}

	public void setDiscuss_num(String discuss_num) {
		this.discuss_num = discuss_num;
	}

	/**
	 * Returns "" rather than "0" when empty, so a missing status does not read as 0, pending
	 * review.
	 */
	public String getAudit_status() {
		return StringUtils.isEmpty(audit_status) ? "" : audit_status;
	}

	public void setAudit_status(String audit_status) {
		this.audit_status = audit_status;
	}

	/**
	 * An empty share_type reads as "0", the plain-question value per its note.
	 */
	public String getShare_type() {
		return StringUtils.isEmpty(share_type) ? "0" : share_type;
	}

	public void setShare_type(String share_type) {
		this.share_type = share_type;
	}

	/**
	 * Flags use "1" for yes, and each empty flag below reads as "0", meaning no.
	 */
	public String getCheck_follow() {
		return StringUtils.isEmpty(check_follow) ? "0" : check_follow;
	}

	public void setCheck_follow(String check_follow) {
		this.check_follow = check_follow;
	}

	public String getCheck_create() {
		return StringUtils.isEmpty(check_create) ? "0" : check_create;
	}

	public void setCheck_create(String check_create) {
		this.check_create = check_create;
	}

	public String getClose_status() {
		return StringUtils.isEmpty(close_status) ? "0" : close_status;
	}

	public void setClose_status(String close_status) {
		this.close_status = close_status;
	}

	public String getEssence_status() {
		return StringUtils.isEmpty(essence_status) ? "0" : essence_status;
	}

	public void setEssence_status(String essence_status) {
		this.essence_status = essence_status;
	}

	public String getTop_status() {
		return StringUtils.isEmpty(top_status) ? "0" : top_status;
	}

	public void setTop_status(String top_status) {
		this.top_status = top_status;
	}

	/**
	 * No default applies, so this is null until set. Each element gives one source topic's id and
	 * name.
	 */
	public List<QHomeAllSourceBean> getFrom_list() {
		return from_list;
	}

	public void setFrom_list(List<QHomeAllSourceBean> from_list) {
		this.from_list = from_list;
	}

	/**
	 * Cache tags are returned as stored, so they stay null until set.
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
