/*
 * Static helpers that fill a discussion row held in a DisHolder and handle deleting replies.
 * displayView copies the avatar, name, time, content, praise state and counts from a
 * CommunityTalkBean. It then shows the delete icon by comparing the current user with the author.
 * delReplay opens a bottom popup over the CourseDetailActivity, and confirming there passes the
 * delete to the activity's discussion controller.
 */
package com.pelvolix.mlds.business.course.dao;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.community.bean.CommunityTalkBean;
import com.pelvolix.mlds.business.community.bean.FriendReplyBean;
import com.pelvolix.mlds.business.course.adapter.DisHolder;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.myview.popupwindow.BottomPopupWindow;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;

public class DisBaseDao {

	/*
	 * 显示数据,并判断是否显示删除按钮
	 */
	public static void displayView(CommunityTalkBean bean, DisHolder holder,
			UserBean user) {
		// head
		ZXYApplication.imageLoader.displayImage(bean.getHead_photo(),
				holder.headPhoto, ImageLoaderHelper.configDisplay(
						R.drawable.default_user, R.drawable.default_user,
						R.drawable.default_user,
						(int) ResourceUtils.getDimens(R.dimen.space_size_20)));
		// name
		holder.name.setText(bean.getName());
		// time
		holder.time.setText(TimeUtils.getSystemTimeFormatForQuestion(
				bean.getCreate_time(), "yyyy-MM-dd HH:mm"));
		// content
		holder.content.setText(bean.getContent());
		// isPraised
		holder.zan.setChecked("1".equalsIgnoreCase(bean.getIs_praise()));

		if (!ListUtils.isEmpty(bean.getPraiselist())) {
			bean.getPraiselist().size();
		}
		// Shown counts come from the bean's count fields, not from the sizes of its lists.
		holder.zan.setText(String.valueOf(bean.getPraise_count()));
		if (!ListUtils.isEmpty(bean.getReplylist())) {
			bean.getReplylist().size();
		}
		holder.replay.setText(String.valueOf(bean.getReply_count()));
		isDisplayDelete(bean, holder, user);
	}

	/*
	 * 显示删除按钮
	 */
	private static void isDisplayDelete(CommunityTalkBean bean,
			DisHolder holder, UserBean user) {
		// The cast requires the reply view to sit in a RelativeLayout. Both branches pin it to the
		// parent's right edge; only the author's row also sets its right margin to zero.
		RelativeLayout.LayoutParams llParams = (RelativeLayout.LayoutParams) holder.replay
				.getLayoutParams();
		// for delImg
		if (user.getMy_id().equals(bean.getUser_id())) {
			// Reached only when the current user's my_id equals the post's user_id, and my_id must
			// not be null.
			holder.delImg.setVisibility(View.VISIBLE);
			llParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			llParams.rightMargin = 0;
			holder.replay.setLayoutParams(llParams);
		} else {
			holder.delImg.setVisibility(View.GONE);
			llParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			holder.replay.setLayoutParams(llParams);
		}

	}
	
	/*
	 * 隐藏点赞评论区
	 */
	public static void praiseAndCommentOpt(final CommunityTalkBean bean,
			final DisHolder holder) {
		// Hides the praise and comment area on every call, whatever the bean holds.
		holder.praiseCommentsLayout.setVisibility(View.GONE);
	}


	/*
	 * 删除
	 */
	public static void delReplay(final FriendReplyBean reply, final Context context, final int rPosition,
			final int talk_position) {
		// An empty or missing to_user_id passes isComment as true, and any other value passes
		// false.
		if (StringUtils.isEmpty(reply.getTo_user_id())) {
			showDelPop(reply, context, rPosition, talk_position, true);
		} else {
			showDelPop(reply, context, rPosition, talk_position, false);
		}
	}

	/**
	 * 显示删除按钮的弹出框
	 * 
	 * @param reply
	 * @param context
	 * @param rPosition
	 * @param talk_position
	 * @param isComment
	 */
	public static void showDelPop(final FriendReplyBean reply,final Context context, final int rPosition,
			final int talk_position, final boolean isComment) {
		// The context must be a CourseDetailActivity, since it is cast to anchor the popup on
		// layoutCourse and to reach the discussion controller.
		final BottomPopupWindow pw = new BottomPopupWindow(context,
				R.layout.community_talk_mgr_del_pup);
		pw.showPopup(((CourseDetailActivity)context).getBaseView()
				.findViewById(R.id.layoutCourse));
		// The reply button in this shared layout is hidden.
		pw.getContentView().findViewById(R.id.btn_reply).setVisibility(View.GONE);
		// Tapping exitButton asks the discussion controller to delete the reply at talk_position
		// and rPosition, then closes the popup; delBtn only closes it.
		pw.getContentView().findViewById(R.id.exitButton)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						((CourseDetailActivity)context).getController().getCourseNewDisController().requestDelReply(
								talk_position, rPosition,reply, isComment);
						pw.dismiss();
					}
				});
		pw.getContentView().findViewById(R.id.delBtn)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						pw.dismiss();
					}
				});

	}

}
