/*
 * Holds a single discussion's detail for its page: text, author, counts, the viewer's flags and a
 * list of images. Count and flag getters return "0" in place of a value that StringUtils.isEmpty
 * counts as empty, and audit_status falls back to "". The remaining getters and every setter pass
 * values through as stored.
 */
package com.pelvolix.mlds.business.question.bean;

import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.business.community.bean.ImageBean;
import java.util.List;

/**
 * 讨论详情
 */
public class QDiscussDetailBean {
	// 讨论ID
	private String my_id;
	// 所属问题ID
	private String question_id;
	// 创建人ID
	private String user_id;
	// 所属问题标题
	private String title;
	// 内容
	private String content;
	// 创建人
	private String create_name;
	// 创建人头像
	private String head_photo;
	// 创建时间
	private String create_time;
	// 点赞数
	private String praise_num;
	// 回复数
	private String reply_num;
	// 是否已赞 1:是
	private String check_praise;
	// 是否管理员 1:是
	private String check_myself;
	// 是否自己发表 1:是
	private String check_create;
	// 所属问题是否关闭 1:是
	private String close_status;
	// 是否精华 1:是
	private String essence_status;
	// 审核状态 0:待审核 1:通过 2:未通过
	private String audit_status;
	// 图片
	private List<ImageBean> photo_list;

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
	 * user_id is the creator here, and head_photo and create_name describe that same creator.
	 */
	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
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

	public String getCreate_name() {
		return create_name;
	}

	public void setCreate_name(String create_name) {
		this.create_name = create_name;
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

	public String getPraise_num() {
		return StringUtils.isEmpty(praise_num) ? "0" : praise_num;
	}

	public void setPraise_num(String praise_num) {
		this.praise_num = praise_num;
	}

	/**
	 * For example, an empty reply_num gives "0", which parses as zero replies.
	 */
	public String getReply_num() {
		return StringUtils.isEmpty(reply_num) ? "0" : reply_num;
	}

	public void setReply_num(String reply_num) {
		this.reply_num = reply_num;
	}

	public String getCheck_praise() {
		return StringUtils.isEmpty(check_praise) ? "0" : check_praise;
	}

	public void setCheck_praise(String check_praise) {
		this.check_praise = check_praise;
	}

	/**
	 * check_myself marks the viewer as an administrator, per its field note. An empty value reads
	 * as "0", meaning not an administrator.
	 */
	public String getCheck_myself() {
		return StringUtils.isEmpty(check_myself) ? "0" : check_myself;
	}

	public void setCheck_myself(String check_myself) {
		this.check_myself = check_myself;
	}

	public String getCheck_create() {
		return StringUtils.isEmpty(check_create) ? "0" : check_create;
	}

	public void setCheck_create(String check_create) {
		this.check_create = check_create;
	}

	/**
	 * An empty close_status reads as "0", so the question is treated as open.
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

	/**
	 * An empty audit_status returns "" instead of "0", so it cannot read as 0, pending review.
	 */
	public String getAudit_status() {
		return StringUtils.isEmpty(audit_status) ? "" : audit_status;
	}

	public void setAudit_status(String audit_status) {
		this.audit_status = audit_status;
	}

	/**
	 * Returned as stored with no default, so it is null when no images were set. Code that
	 * iterates over it should check for null first.
	 */
	public List<ImageBean> getPhoto_list() {
		return photo_list;
	}

	public void setPhoto_list(List<ImageBean> photo_list) {
		this.photo_list = photo_list;
	}

}
