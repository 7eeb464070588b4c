/*
 * Collects what the question module's more-actions popup needs for one item: the item and parent
 * question ids, the type codes for delete, pin, highlight and report, the current Y/N states, the
 * closed flag, share text and image, display switches and a callback. Every String getter for
 * codes and states returns "" in place of a value that StringUtils.isEmpty counts as empty, while
 * ids and share fields come back as stored. The boolean switches default to false, so each one is
 * off until set.
 */
package com.pelvolix.mlds.business.question.bean;

import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.business.question.base.BaseCollectInteface;

/**
 * 问答操作弹窗(更多)的配置
 */
public class QPopupBean {
	// 业务ID(问题/讨论/回复)
	private String bussionId;
	// 所属问题ID(置顶讨论时使用)
	private String questionId;
	// 删除类型
	private String bussionType_del;
	// 置顶类型
	private String bussionType_ding;
	// 加精类型
	private String bussionType_jing;
	// 举报类型
	private String bussionType_report;
	// 收藏状态 Y:已收藏 N:未收藏
	private String ynType_collect;
	// 置顶状态 Y:已置顶 N:未置顶
	private String ynType_ding;
	// 加精状态 Y:已加精 N:未加精
	private String ynType_jing;
	// 是否已关闭 1:是
	private String check_closed;
	// 分享标题
	private String shareTitle;
	// 分享内容
	private String shareContent;
	// 分享图片
	private String shareImage;
	// 是否管理员
	private boolean admin;
	// 是否不能删除
	private boolean cannotDel;
	// 是否只显示举报
	private boolean onlyReporty;
	// 是否只显示关闭
	private boolean onlyShowClosed;
	// 是否只显示删除
	private boolean onlyShowDel;
	// 是否显示补充内容
	private boolean showAdd;
	// 操作成功后的回调(对应弹窗的CollectInteface)
	private BaseCollectInteface collectInteface;

	public String getBussionId() {
		return bussionId;
	}

	public void setBussionId(String bussionId) {
		this.bussionId = bussionId;
	}

	/**
	 * Needed only when pinning a discussion, per its note. For other items it may stay null.
	 */
	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	/**
	 * Because an empty code comes back as the literal "", callers can call equals on the result
	 * without a null check.
	 */
	public String getBussionType_del() {
		return StringUtils.isEmpty(bussionType_del) ? "" : bussionType_del;
	}

	public void setBussionType_del(String bussionType_del) {
		this.bussionType_del = bussionType_del;
	}

	public String getBussionType_ding() {
		return StringUtils.isEmpty(bussionType_ding) ? "" : bussionType_ding;
	}

	public void setBussionType_ding(String bussionType_ding) {
		this.bussionType_ding = bussionType_ding;
	}

	public String getBussionType_jing() {
		return StringUtils.isEmpty(bussionType_jing) ? "" : bussionType_jing;
	}

	public void setBussionType_jing(String bussionType_jing) {
		this.bussionType_jing = bussionType_jing;
	}

	public String getBussionType_report() {
		return StringUtils.isEmpty(bussionType_report) ? "" : bussionType_report;
	}

	public void setBussionType_report(String bussionType_report) {
		this.bussionType_report = bussionType_report;
	}

	/**
	 * For Y/N states, "Y" means collected and "N" means not. An unset state reads as "", which
	 * equals neither, so a caller comparing with "Y" sees it as not collected.
	 */
	public String getYnType_collect() {
		return StringUtils.isEmpty(ynType_collect) ? "" : ynType_collect;
	}

	public void setYnType_collect(String ynType_collect) {
		this.ynType_collect = ynType_collect;
	}

	public String getYnType_ding() {
		return StringUtils.isEmpty(ynType_ding) ? "" : ynType_ding;
	}

	public void setYnType_ding(String ynType_ding) {
		this.ynType_ding = ynType_ding;
	}

	public String getYnType_jing() {
		return StringUtils.isEmpty(ynType_jing) ? "" : ynType_jing;
	}

	public void setYnType_jing(String ynType_jing) {
		this.ynType_jing = ynType_jing;
	}

	/**
	 * Unlike the Y/N states here, this flag uses "1" for closed. When unset it reads as "".
	 */
	public String getCheck_closed() {
		return StringUtils.isEmpty(check_closed) ? "" : check_closed;
	}

	public void setCheck_closed(String check_closed) {
		this.check_closed = check_closed;
	}

	/**
	 * Share fields have no default and stay null unless set.
	 */
	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareImage() {
		return shareImage;
	}

	public void setShareImage(String shareImage) {
		this.shareImage = shareImage;
	}

	public boolean isAdmin() {
		return admin;
	}

	public void setAdmin(boolean admin) {
		this.admin = admin;
	}

	public boolean isCannotDel() {
		return cannotDel;
	}

	public void setCannotDel(boolean cannotDel) {
		this.cannotDel = cannotDel;
	}

	/**
	 * onlyReporty, onlyShowClosed and onlyShowDel each narrow the popup to one action, per their
	 * notes. Nothing in this class stops more than one of them being true at once.
	 */
	public boolean isOnlyReporty() {
		return onlyReporty;
	}

	public void setOnlyReporty(boolean onlyReporty) {
		this.onlyReporty = onlyReporty;
	}

	public boolean isOnlyShowClosed() {
		return onlyShowClosed;
	}

	public void setOnlyShowClosed(boolean onlyShowClosed) {
		this.onlyShowClosed = onlyShowClosed;
	}

	public boolean isOnlyShowDel() {
		return onlyShowDel;
	}

	public void setOnlyShowDel(boolean onlyShowDel) {
		this.onlyShowDel = onlyShowDel;
	}

	public boolean isShowAdd() {
		return showAdd;
	}

	public void setShowAdd(boolean showAdd) {
		this.showAdd = showAdd;
	}

	/**
	 * Callback for after an action succeeds, per its note. It is null unless set.
	 */
	public BaseCollectInteface getCollectInteface() {
		return collectInteface;
	}

	public void setCollectInteface(BaseCollectInteface collectInteface) {
		this.collectInteface = collectInteface;
	}

}
