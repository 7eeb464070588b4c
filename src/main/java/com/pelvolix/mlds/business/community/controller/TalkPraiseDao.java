/*
 * Shows which users praised a post and toggles the current user's praise. praise first changes the
 * bean's is_praise flag and praise list in place. It then refreshes the names text and the popup,
 * sends a request to the community/trends/praise endpoint and closes the popup after one second.
 * The bean is the shared state, so anything else holding the same bean sees the change.
 */
package com.pelvolix.mlds.business.community.controller;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.community.bean.CommunityTalkBean;
import com.pelvolix.mlds.business.community.bean.PraiseBean;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.http.CommunityRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.List;

public class TalkPraiseDao {
	
	/**
	 * 点赞显示逻辑处理
	 * 
	 * @param data
	 * @param holder
	 */
	public static void initPraise(List<PraiseBean> data, TalkHolder holder) {
		// A null or empty list hides the praise row; names are rebuilt only when there is data, so
		// the hidden view keeps its old text.
		holder.praiseViewlayout.setVisibility(ListUtils.isEmpty(data) ? View.GONE: View.VISIBLE);
		if (!ListUtils.isEmpty(data)) {
			appendPraisesName(data, holder.praiseView);
		}
	}
	
	/**
	 * 判断点赞列表是否为空
	 * 
	 * @param message
	 * @return
	 */
	public static boolean isEmptyPraise(CommunityTalkBean message) {
		// A null post counts as having no praises.
		if (message == null) {
			return true;
		}
		return ListUtils.isEmpty(message.getPraiselist());
	}
	
	
	/**
	 * 添加点赞列表名字
	 * 
	 * @param praiselist
	 * @param praiseView
	 */
	public static void appendPraisesName(List<PraiseBean> praiselist, TextView praiseView) {
		// Names are joined with ", " and nothing follows the last, e.g. A, B, C gives "A, B, C";
		// an empty list gives an empty string.
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < praiselist.size(); i++) {
			String praiseName = praiselist.get(i).getName();
			if (i == praiselist.size() - 1) {
				stringBuilder.append(praiseName);
			} else {
				stringBuilder.append(praiseName + ", ");
			}
		}
		praiseView.setText(stringBuilder.toString());
	}
	
	// 点赞
	public static void praise(Context context,final CommunityTalkBean bean, final UserBean userBean, final TalkHolder holder) {
		// The not-praised branch runs when is_praise is empty or anything other than "1", e.g.
		// "0".
		boolean isPraise = true;
		if (StringUtils.isEmpty(bean.getIs_praise())
				|| !bean.getIs_praise().equals("1")) {
			isPraise = false;
			// If the user's id is already in the list even though the flag says not praised, the
			// method returns with no change and no request, which prevents a duplicate entry.
			for (int i = 0; i < bean.getPraiselist().size(); i++) {
				if (getPraiseBean(bean,i).getUser_id()
						.equals(userBean.getMy_id())) {
					isPraise = true;
					break;
				}
			}
			if (isPraise) {
				return;
			}
			
			isPraise(context,bean,holder,false);
			PraiseBean praiseBean = new PraiseBean();
			praiseBean.setUser_id(userBean.getMy_id());
			praiseBean.setName(userBean.getName());
			// The user is added locally so the names text updates before any server reply.
			bean.getPraiselist().add(praiseBean);
		} else {
			int index = -1;
			int lenght = bean.getPraiselist().size();
			for (int i = 0; i < lenght; i++) {
				if (getPraiseBean(bean,i).getUser_id()
						.equals(userBean.getMy_id())) {
					index = i;
					break;
				}
			}
			// If the flag says praised but the user's entry is absent, nothing changes and no
			// request is sent.
			if (index == -1) {
				return;
			}
			isPraise(context,bean,holder,true);
			bean.getPraiselist().remove(index);
		}
		// Reached only after a change, since both no-op paths have returned.
		appendPraisesName(bean.getPraiselist(), holder.praiseView);
		TalkBasicDataDao.praiseAndCommentOpt(bean,holder);
		final String url = RequestTask.getUrl("community/trends/praise");

		// getPraiseType reads the flag after it has been flipped, so adding sends "1" and removing
		// sends "0".
		RequestTask.task(url, CommunityRequestParams.praise(bean.getMy_id(), getPraiseType(bean)), new Handler());
		// After 1000 ms the +1/-1 badge is hidden and the popup closed; new Handler() binds to the
		// calling thread's Looper, so praise must run on a Looper thread such as the main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				holder.titlePopup.getZan_one().setVisibility(View.GONE);
				holder.titlePopup.dismiss();
			}
		}, 1000);
	}

	/**
	 * Only an exact "0" gives "0"; empty or any other value gives "1".
	 */
	private static String getPraiseType(CommunityTalkBean bean) {
		if (StringUtils.isEmpty(bean.getIs_praise())
				|| !bean.getIs_praise().equals("0")) {
			return "1";
		} else {
			return "0";
		}
	}
	
	/**
	 * No bounds check; callers only pass indexes below the list size.
	 */
	private static PraiseBean getPraiseBean(CommunityTalkBean bean, int position){
		return bean.getPraiselist().get(position);
	}
	
	/**
	 * true means an existing praise is being removed: the flag becomes "0", the badge shows "-1"
	 * and the label returns to praise. false sets "1", shows "+1" and the completed label.
	 */
	private static void isPraise(Context context,CommunityTalkBean bean,TalkHolder holder,boolean isPraise){
		bean.setIs_praise(isPraise ? "0" : "1");
		holder.titlePopup.getZan_one().setText(isPraise ? "-1" : "+1");
		holder.titlePopup.getZan_one().setVisibility(View.VISIBLE);
		holder.titlePopup.getZan_one().startAnimation(AnimationUtils.loadAnimation(context,R.anim.zan_anim));
		holder.titlePopup.getPraiseTxt().setText(isPraise ? ResourceUtils.getString(R.string.praise) : ResourceUtils.getString(R.string.complete_praise));
	}

}
