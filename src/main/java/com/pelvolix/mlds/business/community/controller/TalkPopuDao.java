/*
 * Attaches click listeners to a post row's action popup. popuClickListener opens the popup from
 * the row's popu view and sets the praise entry's label from the post's current state. The other
 * listener methods attach handlers to the forward, comment and praise entries, which delegate to
 * TalkBasicDataDao, TalkCommentDao and TalkPraiseDao. All of them need holder.popu and
 * holder.titlePopup from TalkHolder.initWidget. The handlers keep the bean, position and holder
 * they were given, so they must be registered again when a row is bound to another post.
 */
package com.pelvolix.mlds.business.community.controller;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.community.base.BaseCommunityTalkFragment;
import com.pelvolix.mlds.business.community.bean.CommunityTalkBean;
import com.pelvolix.mlds.business.community.bean.CommunityTalkParamBean;
import com.pelvolix.mlds.common.utils.ReClickUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

public class TalkPopuDao {
	
	/**
	 * 弹出框点击事件
	 * @param context
	 * @param bean
	 * @param params
	 * @param holder
	 */
	public static void popuClickListener(final Context context,final CommunityTalkBean bean,final CommunityTalkParamBean params,final TalkHolder holder) {
		holder.popu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.titlePopup.setAnimationStyle(R.style.cricleBottomAnimation);
				holder.titlePopup.show(v);
				// 点赞
				try {
					// An is_praise of "1" shows the completed-praise label and any other value
					// shows the praise label; a null is_praise throws, which is printed, and the
					// label keeps its previous text while the popup stays open.
					holder.titlePopup.getPraiseTxt().setText(bean.getIs_praise().equals("1") ? ResourceUtils.getString(R.string.complete_praise) : ResourceUtils.getString(R.string.praise));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	

	/**
	 * 弹出框动画
	 * @param vIew
	 * @param holder
	 */
	public static void popuAnimation(View vIew,final TalkHolder holder){
		// Shows the popup the same way as the row click, but leaves the praise label unchanged.
		holder.titlePopup.setAnimationStyle(R.style.cricleBottomAnimation);
		holder.titlePopup.show(vIew);
	}
	
	/**
	 * 转发
	 * @param context
	 * @param bean
	 * @param params
	 * @param holder
	 */
	public static void popuForwardClickListener(final Context context,final CommunityTalkBean bean,final CommunityTalkParamBean params,final TalkHolder holder) {
		holder.titlePopup.getForwarding().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TalkBasicDataDao.setForwardClickListener(context, bean, params, holder);
				// The popup closes only after the forward handler returns.
				holder.titlePopup.dismiss();
			}
		});
	}
	
	
	/**
	 * 评论
	 * 
	 * @param talkFragment
	 * @param position
	 * @param holder
	 */
	public static void popuCommentClickListener(final BaseCommunityTalkFragment talkFragment,final int position,final TalkHolder holder) {
		holder.titlePopup.getComment().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TalkCommentDao.commentClickListener(talkFragment, position,holder);
				// Closes the popup once the reply input and keyboard have been opened.
				holder.titlePopup.dismiss();
			}
		});
	}
	
	/**
	 * 点赞
	 * 
	 * @param context
	 * @param bean
	 * @param params
	 * @param holder
	 */
	public static void popuPraiseClickListener(final Context context,final CommunityTalkBean bean,final CommunityTalkParamBean params,final TalkHolder holder) {
		holder.titlePopup.getPriase().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Repeated fast taps are ignored, so one tap toggles praise once; the popup is not
				// closed here because TalkPraiseDao.praise closes it after a delay.
				if (ReClickUtils.isFastClick()) {
					return;
				}
				TalkPraiseDao.praise(context, bean,params.getUserBean(), holder);
			}
		});
	}

}
