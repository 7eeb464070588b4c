/*
 * Renders the comments under one post as HTML lines naming the commenter, the replied-to user if
 * any, and the text. Tapping the current user's own comment opens a delete popup. That popup sends
 * deleteReply through the fragment's request handler with tag 2 and both the post and comment
 * positions. Tapping anyone else's comment opens the fragment's reply bar and stores a ReplyParams
 * on its send button. The post position comes from setTalkPosition, which TalkAdapter calls before
 * rebinding this list.
 */
package com.pelvolix.mlds.business.community.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.community.bean.CommunityTalkParamBean;
import com.pelvolix.mlds.business.community.bean.FriendReplyBean;
import com.pelvolix.mlds.business.community.bean.ReplyParams;
import com.pelvolix.mlds.business.community.base.BaseCommunityTalkFragment;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.myview.popupwindow.BottomPopupWindow;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.http.CommunityRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.List;

/**
 * 动态下的评论与回复。点别人的评论回复他，点自己的评论可删除。
 */
public class TalkReplyAdapter extends ListAdapter {

	/**
	 * Gives access to the owning fragment's reply widgets and request handler, and the current
	 * user used to decide ownership.
	 */
	private CommunityTalkParamBean paramBean;
	private int type;
	/** 所属动态在列表中的位置，每次绑定条目时更新 */
	private int talkPosition;

	public TalkReplyAdapter(Context context, CommunityTalkParamBean paramBean, List<FriendReplyBean> list, int type) {
		super(context, list);
		this.paramBean = paramBean;
		this.type = type;
	}

	public void setTalkPosition(int talkPosition) {
		this.talkPosition = talkPosition;
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context, R.layout.community_talk_reply_item);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		final FriendReplyBean bean = (FriendReplyBean) list.get(position);
		// “张三 回复 李四：内容”，评论动态时没有被回复人
		String text = "<font color='#2B71C8'>" + TextUtils.htmlEncode(String.valueOf(bean.getReply_user_name())) + "</font>";
		// Each name and the content are HTML-escaped before being wrapped in font tags, so user
		// text shows as literal text; the to-user part appears only when a name is present.
		if (!StringUtils.isEmpty(bean.getTo_user_name())) {
			text += " " + context.getString(R.string.replay) + " <font color='#2B71C8'>" + TextUtils.htmlEncode(bean.getTo_user_name()) + "</font>";
		}
		// String.valueOf turns a null name or content into the text "null" instead of throwing.
		text += "：" + TextUtils.htmlEncode(String.valueOf(bean.getContent()));
		((TextView) convertView.findViewById(R.id.reply_content)).setText(Html.fromHtml(text));
		// Copies the talk position at bind time, since the field changes whenever this adapter is
		// rebound for another post.
		final int talkIndex = talkPosition;
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ownership is decided by comparing the comment author's id with the current
				// user's id.
				if (StringUtils.isEquals(bean.getReply_user_id(), paramBean.getUserBean().getMy_id())) {
					showDelete(v, talkIndex, position, bean);
				} else {
					reply(talkIndex, position, bean);
				}
			}
		});
		return convertView;
	}

	private void reply(int talkIndex, int position, FriendReplyBean bean) {
		BaseCommunityTalkFragment fragment = paramBean.getFragment();
		// Shows the fragment's reply bar, whose hint names the user being answered.
		fragment.optLayout.setVisibility(View.VISIBLE);
		fragment.replyContent.setHint(context.getString(R.string.replay) + bean.getReply_user_name());
		// The send button's tag holds the post index, comment index and comment, so whatever
		// handles send can read the reply target.
		fragment.send_comments.setTag(new ReplyParams(talkIndex, position, bean));
		// The keyboard is toggled first, then the input box takes focus.
		InputMethodManagerUtils.toggleSoftInput(fragment.getActivity());
		fragment.replyContent.requestFocus();
	}

	private void showDelete(View anchor, final int talkIndex, final int position, final FriendReplyBean bean) {
		final BottomPopupWindow pw = new BottomPopupWindow(context, R.layout.community_talk_mgr_del_pup);
		pw.showPopup(anchor);
		pw.getContentView().findViewById(R.id.btn_reply).setVisibility(View.GONE);
		pw.getContentView().findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
				// Tag 2 carries both the post and comment positions captured when this comment was
				// bound.
				paramBean.getFragment().getRequestHandle().sendRequest(RequestTask.getUrl("community/trends/deleteReply"),
						CommunityRequestParams.delTalkReply(bean.getReply_id()),
						MapParamsUtils.callbackTag(2, talkIndex, position));
			}
		});
		pw.getContentView().findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
	}
}
