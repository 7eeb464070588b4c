/*
 * Copies a reply list into the row holder's own list and refreshes the holder's adapter.
 */
package com.pelvolix.mlds.business.course.dao;

import com.pelvolix.mlds.business.community.bean.FriendReplyBean;
import com.pelvolix.mlds.business.course.adapter.DisHolder;
import com.pelvolix.mlds.common.utils.ListUtils;

import java.util.List;

public class DisReplyDao {

	/**
	 * 给回复列表设置数据
	 * 
	 * @param commentBeens
	 */
	public static void setAdapter(List<FriendReplyBean> commentBeens, DisHolder holder) {
		// Null or empty input returns early, so the holder keeps the replies it already showed.
		if (ListUtils.isEmpty(commentBeens)) {
			return;
		}
		holder.replyBeen.clear();
		holder.replyBeen.addAll(commentBeens);
		holder.disReplayAdapter.notifyDataSetChanged();
	}
}
