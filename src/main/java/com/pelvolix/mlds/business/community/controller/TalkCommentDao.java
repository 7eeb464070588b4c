/*
 * Static helpers for one post row: fill its comment list from reply data, open the fragment's
 * reply input for commenting on the post, and test whether a post has replies. setAdapter works on
 * the reply list and adapter that TalkHolder.initWidget creates, so it must run after that call.
 */
package com.pelvolix.mlds.business.community.controller;

import android.view.View;

import com.pelvolix.mlds.business.community.base.BaseCommunityTalkFragment;
import com.pelvolix.mlds.business.community.bean.CommunityTalkBean;
import com.pelvolix.mlds.business.community.bean.FriendReplyBean;
import com.pelvolix.mlds.business.community.bean.ReplyParams;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.ListUtils;

import java.util.List;

public class TalkCommentDao {

	/**
	 * 评论分页显示的评论列表数据加载
	 * 
	 * @param data
	 * @param holder
	 */
	public static void setAdapter(List<FriendReplyBean> data, TalkHolder holder) {
		// Null or empty data hides the whole comment area and leaves the old replyList contents as
		// they were.
		if (ListUtils.isEmpty(data)) {
			holder.xyqCommentsLayout.setVisibility(View.GONE);
			return;
		}
		holder.xyqCommentsLayout.setVisibility(View.VISIBLE);
		// The list the adapter was built on is cleared and refilled in place, so
		// notifyDataSetChanged shows the new items without a new adapter.
		holder.replyList.clear();
		holder.replyList.addAll(data);
		holder.replyAdapter.notifyDataSetChanged();
	}

	/**
	 * 评论说说
	 * 
	 * @param talkFragment
	 * @param position
	 * @param holder
	 */
	public static void commentClickListener(BaseCommunityTalkFragment talkFragment, int position, TalkHolder holder) {
		talkFragment.optLayout.setVisibility(View.VISIBLE);
		// The hint is cleared and the send button's tag replaced on every call, so any earlier
		// reply target is overwritten.
		talkFragment.replyContent.setHint("");
		talkFragment.send_comments.setTag(new ReplyParams(position, -1, null));
		InputMethodManagerUtils.toggleSoftInput(talkFragment.getActivity());// 显示软键盘
		// Focus is requested after the keyboard toggle so typed text goes into replyContent.
		talkFragment.replyContent.setFocusable(true);
		talkFragment.replyContent.requestFocus();
	}

	/**
	 * 判断回复列表是否为空
	 * 
	 * @param message
	 * @return
	 */
	public static boolean isEmptyReply(CommunityTalkBean message) {
		// A null post counts as having no replies.
		if (message == null) {
			return true;
		}
		return ListUtils.isEmpty(message.getReplylist());
	}

}
