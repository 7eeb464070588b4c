/*
 * Binds reply beans into rows, either as answers to a question (type 0) or as replies to an answer
 * (any other type). A tap on the avatar becomes a profile request on the host's request handler.
 */
package com.pelvolix.mlds.business.ask.adapter;

import android.content.Context;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.ask.bean.AskReplyBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.component.http.CommunityRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.List;

/**
 * 问题的回答列表(type 0)/回答下的回复列表(type 1)。点击头像查看个人信息(回调tag 5)。
 */
public class AskReplyAdapter extends SimpleBaseAdapter {
	private BaseLoadRequestHandler requestHandle;
	private int type;

	/**
	 * The list is untyped, but initEvent casts every item to AskReplyBean, so each element must be
	 * one.
	 */
	public AskReplyAdapter(Context context, List<?> list, BaseLoadRequestHandler requestHandle, int type) {
		super(context, list);
		this.requestHandle = requestHandle;
		this.type = type;
	}

	@Override
	public int getLayout() {
		return R.layout.ask_reply_list_item;
	}

	@Override
	public void initEvent(Object obj) {
		final AskReplyBean bean = (AskReplyBean) obj;
		ImageLoadDefault(R.id.creatorImg, R.drawable.default_user, bean.getHead_photo(), R.dimen.space_size_20);
		TextView(R.id.creatorTxt).setText(bean.getUser_name());
		TextView(R.id.timeTxt).setText(TimeUtils.getSystemTimeFormatForQuestion(bean.getCreate_time(), "yyyy-MM-dd HH:mm"));
		TextView(R.id.contentTxt).setText(bean.getContent());
		// The best badge can appear only for answers, and only when is_best_answer is "1". An
		// empty value reads as "0", so the badge stays hidden.
		View(R.id.bestImg).setVisibility(type == 0 && bean.getIs_best_answer().equals("1") ? View.VISIBLE : View.GONE);
		if (type == 0) {
			TextView(R.id.replayTxt).setVisibility(View.VISIBLE);
			// The reply count replaces %s in the label, so a count of 3 fills in 3. An empty count
			// shows 0.
			TextView(R.id.replayTxt).setText(ResourceUtils.getString(R.string.question_tab_home_replay_num).replace("%s", bean.getReply_count()));
		} else {
			TextView(R.id.replayTxt).setVisibility(View.GONE);
		}
		ImageView(R.id.creatorImg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the author's user_id with tag 5, which the host's onSuccess has to handle.
				requestHandle.sendRequest(RequestTask.getUrl("user/personalInfoDetail"),
						CommunityRequestParams.userInfo(bean.getUser_id()), MapParamsUtils.callbackTag(5));
			}
		});
	}
}
