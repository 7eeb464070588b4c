/*
 * Holds the view references and per-row adapters for one community post item, in the view-holder
 * pattern. The constructor only stores context and user. initWidget must then be called with the
 * inflated row to look up each view, build the four-action popup and attach new photo and reply
 * adapters. TalkCommentDao, TalkPopuDao and TalkPraiseDao read and write these public fields
 * directly. Renaming a field, or leaving one null by skipping initWidget, breaks those classes.
 */
package com.pelvolix.mlds.business.community.controller;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.community.adapter.TalkPhotoAdapter;
import com.pelvolix.mlds.business.community.adapter.TalkReplyAdapter;
import com.pelvolix.mlds.business.community.bean.CommunityTalkParamBean;
import com.pelvolix.mlds.business.community.bean.FriendReplyBean;
import com.pelvolix.mlds.business.community.bean.ImageBean;
import com.pelvolix.mlds.business.community.bean.PopupWindowItem;
import com.pelvolix.mlds.business.community.bean.PopupWindowTitle;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.myview.imageview.RoundAngleImageView;
import com.pelvolix.mlds.common.myview.listview.NoScrollListView;
import com.pelvolix.mlds.common.myview.listview.NoScrollGridView;
import com.pelvolix.mlds.common.myview.textview.CollapsibleTextView;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class TalkHolder {
	/**
	 * Used by initWidget for the popup, its items and both adapters.
	 */
	public Context context;
	/**
	 * Stored by the constructor; not read anywhere in this class.
	 */
	public UserBean userBean;
	public RoundAngleImageView logo;//头像
	public ImageView delImg;//删除按钮
	public ImageView top;//置顶
	public ImageView userType;//用户类型
	public TextView praiseLine;//点赞横线
	public RelativeLayout popu;//弹出框的弹出点击事件
	public TextView name;
	public TextView time;
	public CollapsibleTextView content;
	public NoScrollGridView gv;
	
	public TextView praiseView;
	public NoScrollListView commentsLv;
	
	/**
	 * Built in initWidget; TalkPopuDao and TalkPraiseDao use its praise text, its action entries
	 * and its getZan_one view.
	 */
	public PopupWindowTitle titlePopup;
	public LinearLayout praiseViewlayout;
	public LinearLayout praiseCommentsLayout;
	/**
	 * TalkCommentDao.setAdapter hides this container when a post has no replies and shows it
	 * otherwise.
	 */
	public RelativeLayout xyqCommentsLayout;
	
	public TalkPhotoAdapter photoAdapter;
	/**
	 * Backing list passed to photoAdapter; replaced with a new empty list on each initWidget call.
	 */
	public List<ImageBean> imgList;
	/**
	 * Backing list of replyAdapter; TalkCommentDao.setAdapter clears and refills it in place, so
	 * reassigning it without rebuilding replyAdapter would leave the adapter on the old list.
	 */
	public List<FriendReplyBean> replyList;
	public TalkReplyAdapter replyAdapter;
	public ImageView top2;
	/**
	 * 
	 * @param context
	 * @param userBean
	 */
	public TalkHolder(Context context,UserBean userBean) {
		this.context = context;
		this.userBean = userBean;
	}
	
	/**
	 * 控件初始化
	 * @param convertView
	 * @param paramBean
	 * @param type
	 */
	public void initWidget(View convertView,CommunityTalkParamBean paramBean,int type) {
		logo = (RoundAngleImageView) convertView.findViewById(R.id.round_imageview);
		delImg= (ImageView) convertView.findViewById(R.id.del_msg);
		top= (ImageView) convertView.findViewById(R.id.iv_top);
		top2= (ImageView) convertView.findViewById(R.id.iv_top2);
		praiseLine = (TextView) convertView.findViewById(R.id.tv_praise_line);
		userType=(ImageView) convertView.findViewById(R.id.user_type_tag);
		popu = (RelativeLayout) convertView.findViewById(R.id.popu);
		name = (TextView) convertView.findViewById(R.id.more_live_tv_name);
		time = (TextView) convertView.findViewById(R.id.xyq_item_time);
		content = (CollapsibleTextView) convertView.findViewById(R.id.ctv_content);
		gv = (NoScrollGridView) convertView.findViewById(R.id.sg_gridview);
		praiseView = (TextView) convertView.findViewById(R.id.xyq_praise_view);
		commentsLv = (NoScrollListView) convertView.findViewById(R.id.xyq_comments_listView);
		
		// 点赞、回复弹出框
		titlePopup = new PopupWindowTitle(context, DisplayUtils.dip2px(
				context, 300), DisplayUtils.dip2px(context, 30));
		// Actions are added in the order forward, comment, praise, collect.
		titlePopup.addAction(new PopupWindowItem(context, ResourceUtils.getString(R.string.forwarding), R.drawable.common_icon_forward));
		titlePopup.addAction(new PopupWindowItem(context, ResourceUtils.getString(R.string.comment), R.drawable.common_icon_comment));
		titlePopup.addAction(new PopupWindowItem(context, ResourceUtils.getString(R.string.praise), R.drawable.common_icon_praise));
		titlePopup.addAction(new PopupWindowItem(context, ResourceUtils.getString(R.string.collect), R.drawable.common_icon_collection));
		
		praiseViewlayout = (LinearLayout) convertView.findViewById(R.id.layout_xyq_praise_view);
		praiseCommentsLayout = (LinearLayout) convertView.findViewById(R.id.praise_comments_layout);
		xyqCommentsLayout= (RelativeLayout) convertView.findViewById(R.id.xyq_comments_layout);
		// 图片
		imgList = new ArrayList<ImageBean>();
		photoAdapter = new TalkPhotoAdapter(context, imgList, 0);
		gv.setAdapter(photoAdapter);
		
		// 评论
		replyList = new ArrayList<FriendReplyBean>();
		// paramBean and type are passed unchanged to the reply adapter.
		replyAdapter = new TalkReplyAdapter(context, paramBean, replyList,type);
		commentsLv.setAdapter(replyAdapter);
	}
}
