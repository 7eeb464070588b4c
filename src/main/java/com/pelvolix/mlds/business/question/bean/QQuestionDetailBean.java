/*
 * Data holder for one question's detail as shown on its page, filled through setters and read
 * through getters. Several getters return a default when the stored text is empty per
 * StringUtils.isEmpty, so callers can compare the result with a literal such as "1". Counts, flags
 * and the share type fall back to "0", and the audit status falls back to "". Fields with no
 * default, the image lists and the topic list are returned exactly as stored, which is null until
 * a setter runs. The nested FromListEntity holds the id and name of each topic the question
 * belongs to.
 */
package com.pelvolix.mlds.business.question.bean;

import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.business.community.bean.ImageBean;
import java.util.List;

/**
 * 问题详情
 */
public class QQuestionDetailBean {
	// 问题ID
	private String my_id;
	// 创建人ID
	private String user_id;
	// 标题
	private String title;
	// 内容
	private String content;
	// 创建人
	private String create_name;
	// 创建时间
	private String create_time;
	// 创建人头像
	private String head_photo;
	// 讨论数
	private String discuss_num;
	// 关注数
	private String follow_num;
	// 是否已关注 1:是
	private String check_follow;
	// 是否管理员(话题管理员/专家) 1:是
	private String check_myself;
	// 是否关闭 1:是
	private String close_status;
	// 是否精华 1:是
	private String essence_status;
	// 审核状态 0:待审核 1:通过 2:未通过
	private String audit_status;
	// 分享类型 0:普通问题 1-9:分享的资源
	private String share_type;
	// 分享资源ID
	private String share_object_id;
	// 分享资源标题
	private String share_title;
	// 附件名
	private String file_name;
	// 附件地址
	private String file_url;
	// 补充内容审核状态 1:通过
	private String added_audit_status;
	// 补充内容
	private String added_content;
	// 图片
	private List<ImageBean> photo_list;
	// 补充内容图片
	private List<ImageBean> addphoto_list;
	// 来源(话题)
	private List<FromListEntity> from_list;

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

	public String getDiscuss_num() {
		// An empty count reads as "0", so it can be shown directly or given to Integer.parseInt
		// without a special case. The same fallback applies to follow_num below.
		return StringUtils.isEmpty(discuss_num) ? "0" : discuss_num;
	}

	public void setDiscuss_num(String discuss_num) {
		this.discuss_num = discuss_num;
	}

	public String getFollow_num() {
		return StringUtils.isEmpty(follow_num) ? "0" : follow_num;
	}

	public void setFollow_num(String follow_num) {
		this.follow_num = follow_num;
	}

	public String getCheck_follow() {
		// With the "0" fallback, a missing follow flag reads as not followed, the same as an
		// explicit "0".
		return StringUtils.isEmpty(check_follow) ? "0" : check_follow;
	}

	public void setCheck_follow(String check_follow) {
		this.check_follow = check_follow;
	}

	public String getCheck_myself() {
		// An empty value reads as "0", which is treated the same as not being a topic admin or
		// expert.
		return StringUtils.isEmpty(check_myself) ? "0" : check_myself;
	}

	public void setCheck_myself(String check_myself) {
		this.check_myself = check_myself;
	}

	public String getClose_status() {
		// An empty value reads as "0", so a question with no close status behaves as open.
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

	public String getAudit_status() {
		// This getter falls back to "" rather than "0", because "0" means pending review. A
		// missing status therefore matches none of 0, 1 or 2 and is not shown as pending.
		return StringUtils.isEmpty(audit_status) ? "" : audit_status;
	}

	public void setAudit_status(String audit_status) {
		this.audit_status = audit_status;
	}

	public String getShare_type() {
		// An empty value falls back to "0", the ordinary-question case. Values 1 to 9 mark a
		// shared resource, and share_object_id and share_title then describe it.
		return StringUtils.isEmpty(share_type) ? "0" : share_type;
	}

	public void setShare_type(String share_type) {
		this.share_type = share_type;
	}

	public String getShare_object_id() {
		return share_object_id;
	}

	public void setShare_object_id(String share_object_id) {
		this.share_object_id = share_object_id;
	}

	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public String getFile_url() {
		return file_url;
	}

	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}

	public String getAdded_audit_status() {
		// An empty value reads as "0". Only "1" marks the added content as approved, so unset
		// added content counts as not approved.
		return StringUtils.isEmpty(added_audit_status) ? "0" : added_audit_status;
	}

	public void setAdded_audit_status(String added_audit_status) {
		this.added_audit_status = added_audit_status;
	}

	public String getAdded_content() {
		return added_content;
	}

	public void setAdded_content(String added_content) {
		this.added_content = added_content;
	}

	public List<ImageBean> getPhoto_list() {
		// Returns the stored list reference itself, not a copy, so changes made by a caller show
		// up in this bean. The same holds for addphoto_list and from_list.
		return photo_list;
	}

	public void setPhoto_list(List<ImageBean> photo_list) {
		this.photo_list = photo_list;
	}

	public List<ImageBean> getAddphoto_list() {
		return addphoto_list;
	}

	public void setAddphoto_list(List<ImageBean> addphoto_list) {
		this.addphoto_list = addphoto_list;
	}

	public List<FromListEntity> getFrom_list() {
		return from_list;
	}

	public void setFrom_list(List<FromListEntity> from_list) {
		this.from_list = from_list;
	}

	/**
	 * 问题来源(所属话题)
	 */
	public static class FromListEntity {
		/**
		 * Id of a topic that the question is listed under, paired with that topic's display name.
		 */
		private String my_id;
		private String name;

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
	}

}
