/*
 * Holds one discussion or reply row as strings. Setters store values unchanged. Most getters for
 * counts and yes/no flags return "0" in place of a value that StringUtils.isEmpty counts as empty,
 * while type and audit_status fall back to "". A caller can therefore compare a flag getter such
 * as getCheck_praise() with "1" directly, and a missing flag reads as no.
 */
package com.pelvolix.mlds.business.question.bean;

import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 讨论/回复列表条目
 */
public class QDiscussBean {
	// 讨论(回复)ID
	private String my_id;
	// 所属问题ID
	private String question_id;
	// 所属讨论ID
	private String discuss_id;
	// 类型 1:讨论的回复 2:问题的讨论
	private String type;
	// 所属问题标题
	private String title;
	// 内容
	private String content;
	// 创建人ID
	private String create_id;
	// 创建人
	private String create_name;
	// 创建人头像
	private String create_head_photo;
	// 头像
	private String head_photo;
	// 创建时间
	private String create_time;
	// 被回复人
	private String to_name;
	// 图片
	private String thumbnail_url;
	// 点赞数
	private String praise_num;
	// 回复数
	private String reply_num;
	// 是否已赞 1:是
	private String check_praise;
	// 是否自己发表 1:是
	private String check_create;
	// 是否已收藏 1:是
	private String check_collect;
	// 审核状态 0:待审核 1:通过 2:未通过
	private String audit_status;
	// 所属问题是否关闭 1:是
	private String close_status;
	// 是否精华 1:是
	private String essence_status;
	// 是否置顶 1:是
	private String top_status;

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

	public String getDiscuss_id() {
		return discuss_id;
	}

	public void setDiscuss_id(String discuss_id) {
		this.discuss_id = discuss_id;
	}

	/**
	 * Falls back to "" rather than a number, so an empty type matches neither 1 (reply to a
	 * discussion) nor 2 (discussion of a question).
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

	public String getCreate_id() {
		return create_id;
	}

	public void setCreate_id(String create_id) {
		this.create_id = create_id;
	}

	public String getCreate_name() {
		return create_name;
	}

	public void setCreate_name(String create_name) {
		this.create_name = create_name;
	}

	public String getCreate_head_photo() {
		return create_head_photo;
	}

	public void setCreate_head_photo(String create_head_photo) {
		this.create_head_photo = create_head_photo;
	}

	public String getHead_photo() {
		return head_photo;
	}

	public void setHead_photo(String head_photo) {
		this.head_photo = head_photo;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getTo_name() {
		return to_name;
	}

	public void setTo_name(String to_name) {
		this.to_name = to_name;
	}

	/**
	 * Returned as stored with no default, so it stays null unless it was set.
	 */
	public String getThumbnail_url() {
		return thumbnail_url;
	}

	public void setThumbnail_url(String thumbnail_url) {
		this.thumbnail_url = thumbnail_url;
	}

	/**
	 * Counts stay strings. For example, an empty praise_num reads as "0", so Integer.parseInt on
	 * the result gives 0 instead of throwing on an empty value.
	 */
	public String getPraise_num() {
		return StringUtils.isEmpty(praise_num) ? "0" : praise_num;
	}

	/**
	 * Stores the raw value. The "0" default applies only on read, so the field itself may still be
	 * empty.
	 */
	public void setPraise_num(String praise_num) {
		this.praise_num = praise_num;
	}

	public String getReply_num() {
		return StringUtils.isEmpty(reply_num) ? "0" : reply_num;
	}

	public void setReply_num(String reply_num) {
		this.reply_num = reply_num;
	}

	/**
	 * Flags use "1" for yes. An empty check_praise reads as "0", the not-yet-praised state.
	 */
	public String getCheck_praise() {
		return StringUtils.isEmpty(check_praise) ? "0" : check_praise;
	}

	public void setCheck_praise(String check_praise) {
		this.check_praise = check_praise;
	}

	public String getCheck_create() {
		return StringUtils.isEmpty(check_create) ? "0" : check_create;
	}

	public void setCheck_create(String check_create) {
		this.check_create = check_create;
	}

	public String getCheck_collect() {
		return StringUtils.isEmpty(check_collect) ? "0" : check_collect;
	}

	public void setCheck_collect(String check_collect) {
		this.check_collect = check_collect;
	}

	/**
	 * Unlike the flags, an empty audit_status reads as "" and not "0", so a missing status is not
	 * mistaken for 0, pending review.
	 */
	public String getAudit_status() {
		return StringUtils.isEmpty(audit_status) ? "" : audit_status;
	}

	public void setAudit_status(String audit_status) {
		this.audit_status = audit_status;
	}

	/**
	 * An empty close_status reads as "0", so the parent question counts as open.
	 */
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

}
