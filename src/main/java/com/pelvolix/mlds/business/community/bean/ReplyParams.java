/*
 * Records, when the reply box opens, where its text will go once it is submitted. It is fixed by
 * the constructor.
 */
package com.pelvolix.mlds.business.community.bean;

/**
 * 评论 / 回复输入框提交时的目标：动态在列表中的位置、回复在该动态回复列表中的位置、被回复的那条回复（评论动态时为 null）
 */
public class ReplyParams {

	private int talkIndex;
	private int replyIndex;
	private FriendReplyBean replyBean;

	public ReplyParams(int talkIndex, int replyIndex, FriendReplyBean replyBean) {
		this.talkIndex = talkIndex;
		this.replyIndex = replyIndex;
		this.replyBean = replyBean;
	}

	public int getTalkIndex() {
		return talkIndex;
	}

	public FriendReplyBean getReplyBean() {
		return replyBean;
	}
}
