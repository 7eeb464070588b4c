/*
 * Shows a discussion's comment rows and handles the like and more-options actions on them. getView
 * binds each DisBean to a recycled row, sets the like label from praise_status and praise_count,
 * and wires two click handlers that record the clicked view, position and bean in fields. The like
 * handler sends a request through a SysDisController that was built with this adapter as its
 * callback, and adapteData later applies the reply to the bean and view recorded by the most
 * recent click. Successful comment or reply deletes make the hosting DisDetailActivity reload the
 * discussion.
 */
package com.pelvolix.mlds.common.base.model.dislayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.maket.bean.CommentOprateBean;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DisDetailAdapter extends DisBaseAdapter implements IadapteData {
	/**
	 * Shared with the options popup; each more-options click overwrites its delete flag, object
	 * type and object id before the popup is shown.
	 */
	private CommentOprateBean commentOprateBean;

	private SysDisController sysDisController;
	/**
	 * These four fields are set by the click handlers and read by adapteData, so each reply is
	 * applied to whichever row was clicked last.
	 */
	private TextView currentTv;
	private int currentPos;
	private DisBean currentBean;
	private ImageView currentImg;

	public DisDetailAdapter(Context context, List<?> list,CommentOprateBean commentOprateBean) {
		super(context, list);
		// Passing this adapter lets the controller report request results back through adapteData.
		sysDisController=new SysDisController(context,this);
		this.commentOprateBean=commentOprateBean;
	}

	private class ViewHolder {
		public TextView comment_auother;
		public ImageView comments_head;
		public TextView comment_time;
		public TextView comment_content;
		public ImageView course_comment_details_ding_img;
		public ImageView course_comment_details_jing_img;
		public View course_comment_divider_view;
		public TextView course_comment_details_heart_tv;
		public ImageView course_comment_details_more_img;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final DisBean bean = (DisBean) list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			// Only new rows get a view from the base adapter and look up their children; recycled
			// rows reuse the holder stored in their tag.
			convertView = super.getView(position, convertView, parent);
			holder.comments_head = (ImageView) convertView.findViewById(R.id.course_comment_details_head);
			holder.comment_auother = (TextView) convertView.findViewById(R.id.course_comment_details_name);
			holder.comment_time = (TextView) convertView.findViewById(R.id.course_comment_details_time);
			holder.comment_content = (TextView) convertView.findViewById(R.id.course_comment_details_count);
			holder.course_comment_details_ding_img = (ImageView) convertView.findViewById(R.id.course_comment_ding_img);
			holder.course_comment_details_jing_img = (ImageView) convertView.findViewById(R.id.course_comment_jing_img);
			holder.course_comment_divider_view = convertView.findViewById(R.id.course_comment_divider_view);
			holder.course_comment_divider_view.setTag(position);
			holder.course_comment_details_heart_tv = (TextView) convertView.findViewById(R.id.course_comment_details_heart_tv);
			holder.course_comment_details_more_img = (ImageView) convertView.findViewById(R.id.course_comment_details_more_img);
			convertView.setTag(holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// The divider carries the current position, so the last-row check below also works for
			// recycled rows.
			holder.course_comment_divider_view.setTag(position);
		}

		// The last row hides its divider: with three items, position 2 equals size minus one and
		// is hidden, while positions 0 and 1 show it.
		if ((Integer) holder.course_comment_divider_view.getTag() == (list.size() - 1)) {
			holder.course_comment_divider_view.setVisibility(View.GONE);
		} else {
			holder.course_comment_divider_view.setVisibility(View.VISIBLE);
		}
		// A praise_status of "1" shows the cancel label with the filled heart, and any other value
		// shows the add label. The count replaces the "%s" in the string, so a count of "12" puts
		// 12 into the label.
		if ("1".equals(bean.getPraise_status())) {
			holder.course_comment_details_heart_tv.setText(ResourceUtils.getString(R.string.question_tab_home_zan_cancle).replace("%s", bean.getPraise_count()));
			setTextViewCompound(holder.course_comment_details_heart_tv,R.drawable.new_icon_list_heart_sx);
		} else {
			holder.course_comment_details_heart_tv.setText(ResourceUtils.getString(R.string.question_tab_home_zan_add).replace("%s", bean.getPraise_count()));
			setTextViewCompound(holder.course_comment_details_heart_tv,R.drawable.new_icon_list_heart);
		}

		// The tag holds the row's current position because the listener reads it at click time
		// instead of capturing it.
		holder.course_comment_details_heart_tv.setTag(position);
		holder.course_comment_details_heart_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentTv = (TextView) v;
				currentPos = (int) currentTv.getTag();
				currentBean = (DisBean) list.get(currentPos);
				String praiseStatus = currentBean.getPraise_status();
				// The request wants Y or N: "1" becomes Y and "0" becomes N, while any other
				// status is sent unchanged.
				if ("1".equals(praiseStatus)) {
					praiseStatus = "Y";
				} else if ("0".equals(praiseStatus)) {
					praiseStatus = "N";
				}
				Map<String, Object> paramsMap = new HashMap<>();
				paramsMap.put("requestType", SysDisController.HEART);
				paramsMap.put("type", praiseStatus);
				paramsMap.put("objectId", currentBean.getMy_id());
				paramsMap.put("objectType","2");
				sysDisController.startRequest(paramsMap);
			}
		});

		holder.course_comment_details_more_img.setTag(position);
		holder.course_comment_details_more_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentImg= (ImageView) v;
				currentPos=(int)currentImg.getTag();
				currentBean=(DisBean)list.get(currentPos);
				// The popup works on the shared commentOprateBean, so it is refilled from the
				// clicked bean each time, and it gets the same controller, which keeps results
				// going to adapteData.
				commentOprateBean.setDeleteCheckCreate(currentBean.getCheck_create());
				commentOprateBean.setObjectType("5");
				commentOprateBean.setObjectId(currentBean.getMy_id());
				SysCommentOpretaPopup commentOpretaPopup=new SysCommentOpretaPopup(context,commentOprateBean,sysDisController);
				commentOpretaPopup.showPopup(commentOpretaPopup.getContentView());
			}
		});

		// Stickie and essence follow the same rule: empty or "0" hides the badge, "1" shows it,
		// and any other value leaves whatever visibility the recycled row already had.
		String stickie=bean.getStickie();
		if (TextUtils.isEmpty(stickie)) {
			holder.course_comment_details_ding_img.setVisibility(View.GONE);
		} else {
			if ("0".equals(stickie)) {
				holder.course_comment_details_ding_img.setVisibility(View.GONE);
			}
			if ("1".equals(stickie)) {
				holder.course_comment_details_ding_img.setVisibility(View.VISIBLE);
			}
		}
		String essence = bean.getEssence();
		if (TextUtils.isEmpty(essence)) {
			holder.course_comment_details_jing_img.setVisibility(View.GONE);
		} else {
			if ("0".equals(essence)) {
				holder.course_comment_details_jing_img.setVisibility(View.GONE);
			}
			if ("1".equals(essence)) {
				holder.course_comment_details_jing_img.setVisibility(View.VISIBLE);
			}
		}
		holder.comment_auother.setText(bean.getUser_name());
		holder.comment_time.setText(TimeUtils.getSystemTimeFormatForQuestion(bean.getCreate_time(), "yyyy-MM-dd HH:mm"));
		holder.comment_content.setText(bean.getContent());
		String headerUrl = bean.getHead_photo();
		// The avatar uses default_user for all three image slots that configDisplay takes, plus a
		// size read from space_size_20.
		ZXYApplication.imageLoader.displayImage(headerUrl, holder.comments_head, ImageLoaderHelper.configDisplay(R.drawable.default_user, R.drawable.default_user, R.drawable.default_user, (int) ResourceUtils.getDimens(R.dimen.space_size_20)));
		return convertView;
	}


	@Override
	public void adapteData(Object... values) {
		// values must hold the request type as an Integer, then the state and message as Strings;
		// other types fail these casts.
		int requestType = (int) values[0];
		String state=(String) values[1];
		String message=(String) values[2];
		switch(requestType){
			case SysDisController.HEART:
				if("success".equals(state)){
					// The new state comes from the bean's old status, not from the reply: "0" with
					// count "4" becomes "1" and "5", "1" with "4" becomes "0" and "3", and the
					// count is clamped at 0. praise_count must parse as an int or parseInt throws.
					String oldPraiseStatus = currentBean.getPraise_status();
					if ("0".equals(oldPraiseStatus)) {
						currentBean.setPraise_status("1");
						int listPraiseCount = Integer.parseInt(currentBean.getPraise_count()) + 1;
						currentBean.setPraise_count("" + listPraiseCount);
						currentTv.setText(ResourceUtils.getString(R.string.question_tab_home_zan_cancle).replace("%s", currentBean.getPraise_count()));
						setTextViewCompound(currentTv, R.drawable.new_icon_list_heart_sx);
					} else if ("1".equals(oldPraiseStatus)) {
						currentBean.setPraise_status("0");
						int listPraiseCount = Integer.parseInt(currentBean.getPraise_count()) - 1;
						if (listPraiseCount <= 0) {
							listPraiseCount = 0;
						}
						currentBean.setPraise_count("" + listPraiseCount);
						currentTv.setText(ResourceUtils.getString(R.string.question_tab_home_zan_add).replace("%s", currentBean.getPraise_count()));
						setTextViewCompound(currentTv,R.drawable.new_icon_list_heart);
					}
				}else if("error".equals(state)){
					ToastUtils.show(context,message);
				}
				break;
			case SysDisController.DELETE_HEART:
				// This case clears the praise status, lowers the count and resets the icon.
				if("success".equals(state)){
					currentBean.setPraise_status("0");
					int listPraiseCount = Integer.parseInt(currentBean.getPraise_count()) - 1;
					if (listPraiseCount <= 0) {
						listPraiseCount = 0;
					}
					currentBean.setPraise_count("" + listPraiseCount);
					currentTv.setText(ResourceUtils.getString(R.string.question_tab_home_zan_add).replace("%s", currentBean.getPraise_count()));
					setTextViewCompound(currentTv,R.drawable.new_icon_list_heart);
				}else if("error".equals(state)){
					ToastUtils.show(context,message);
				}
				break;
			case SysDisController.DELETE_COMMENT:
				if("success".equals(state)){
					ToastUtils.show(context,ResourceUtils.getString(R.string.delete_suc));
					((DisDetailActivity)context).getController().refreshDis();
				}else if("error".equals(state)){
					ToastUtils.show(context,message);
				}else if("already".equals(state)){
					ToastUtils.show(context,ResourceUtils.getString(R.string.already_delete));
				}
				break;
			// Replies end the same way as comments: success reloads the discussion, error shows
			// the server message and already shows the already-deleted text.
			case SysDisController.DELETE_REPLAY:
				if("success".equals(state)){
					ToastUtils.show(context,ResourceUtils.getString(R.string.delete_suc));
					((DisDetailActivity)context).getController().refreshDis();
				}else if("error".equals(state)){
					ToastUtils.show(context,message);
				}else if("already".equals(state)){
					ToastUtils.show(context,ResourceUtils.getString(R.string.already_delete));
				}
				break;
		}
	}


	private void setTextViewCompound(TextView textView,int imgId){
		// The icon is 20dp square converted to pixels; setCompoundDrawables draws with the bounds
		// already set on the drawable, so setBounds has to come first.
		int width = DisplayUtils.dip2px(context, 20);
		int height = DisplayUtils.dip2px(context, 20);
		Drawable newCommentIcon = context.getResources().getDrawable(imgId);
		newCommentIcon.setBounds(0, 0, width, height);
		textView.setCompoundDrawables(newCommentIcon, null, null, null);
	}

	@SuppressLint("InflateParams")
	@Override
	public View inflate() {
		// Inflating with a null parent means the row root gets no layout params from a parent,
		// which is the lint warning the SuppressLint above silences.
		return LayoutInflater.from(context).inflate(R.layout.course_comment_details_item, null);
	}
}
