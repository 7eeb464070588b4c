/*
 * Holds stateless helpers for a talk row: one sets the visibility of the praise and comment area,
 * and the other opens the forward screen with the post and its community.
 */
package com.pelvolix.mlds.business.community.controller;

import android.content.Context;
import android.view.View;

import com.pelvolix.mlds.business.community.bean.CommunityTalkBean;
import com.pelvolix.mlds.business.community.bean.CommunityTalkParamBean;
import com.pelvolix.mlds.business.community.view.ForwardingActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 动态条目的点赞、评论区显示与转发
 */
public class TalkBasicDataDao {

	/**
	 * 点赞和评论都没有时隐藏整个区域；两者都有时显示中间的分隔线
	 */
	public static void praiseAndCommentOpt(CommunityTalkBean bean, TalkHolder holder) {
		// Example: praise present and no replies shows the area and the praise row but hides the
		// divider. Neither present hides the whole area.
		boolean noPraise = TalkPraiseDao.isEmptyPraise(bean);
		boolean noReply = TalkCommentDao.isEmptyReply(bean);
		holder.praiseCommentsLayout.setVisibility(noPraise && noReply ? View.GONE : View.VISIBLE);
		holder.praiseViewlayout.setVisibility(noPraise ? View.GONE : View.VISIBLE);
		holder.praiseLine.setVisibility(noPraise || noReply ? View.GONE : View.VISIBLE);
	}

	/**
	 * 转发：选择转发到的社区
	 */
	public static void setForwardClickListener(Context context, CommunityTalkBean bean,
			CommunityTalkParamBean params, TalkHolder holder) {
		// The post goes under "serializeEntity" and the current community under "CommunityBean" in
		// the extras given to ForwardingActivity.
		Map<String, Object> extras = new HashMap<String, Object>();
		extras.put("serializeEntity", bean);
		extras.put("CommunityBean", params.getBean());
		ActivityUtils.startActivity(context, ForwardingActivity.class, extras);
	}
}
