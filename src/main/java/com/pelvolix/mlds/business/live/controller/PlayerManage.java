/*
 * Groups the player steps shared by the live and recorded screens: building join parameters from a
 * LiveBean and the signed-in user, leaving and releasing the player, and laying out the video area
 * for portrait or landscape. Both parameter builders start from the same base and differ only in
 * which password field they set.
 */
package com.pelvolix.mlds.business.live.controller;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.player.Player;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 直播 / 点播播放器的公共操作：加入参数、释放、横竖屏布局
 */
public class PlayerManage {

	private Activity activity;

	public PlayerManage(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 直播间加入参数：站点取自学员加入地址的域名，直播间编号为 webCastId，昵称为当前用户名
	 */
	public InitParam initLiveParam(LiveBean bean) {
		InitParam param = baseParam(bean);
		// Empty join password for the live room.
		param.setJoinPwd("");
		return param;
	}

	/**
	 * 点播参数
	 */
	public InitParam initVodParam(LiveBean bean) {
		InitParam param = baseParam(bean);
		// Empty playback password for a recording.
		param.setVodPwd("");
		return param;
	}

	private InitParam baseParam(LiveBean bean) {
		InitParam param = new InitParam();
		String url = bean.getAttendee_join_url();
		// Only the host of the attendee URL becomes the domain; an empty URL leaves the domain
		// null.
		param.setDomain(StringUtils.isEmpty(url) ? null : Uri.parse(url).getHost());
		param.setNumber(bean.getWebCastId());
		UserBean user = ZXYApplication.getUserBean();
		// Without a signed-in user, nickname and user id stay unset.
		if (user != null) {
			param.setNickName(user.getName());
			try {
				// A non-numeric user id falls back to 0 rather than stopping the join setup.
				param.setUserId(Long.parseLong(user.getMy_id()));
			} catch (NumberFormatException e) {
				param.setUserId(0);
			}
		}
		// Live and recorded sessions both use the webcast service type here.
		param.setServiceType(ServiceType.WEBCAST);
		return param;
	}

	/**
	 * 离开直播间并释放播放器
	 */
	public void releasePlayer(Player player, LiveBean bean) {
		if (player != null) {
			// Leave the room first, then release the player's resources.
			player.leave();
			player.release(activity);
		}
		if (bean != null) {
			// Marks the bean as no longer joined, even when no player was given.
			bean.setJoinSuccess(false);
		}
	}

	/**
	 * 回到竖屏
	 */
	public void setRequestedOrientation() {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * 横屏时播放区铺满屏幕、隐藏小窗；竖屏时播放区为屏幕宽度的 16:9，小窗显示
	 */
	public void setOrientationView(RelativeLayout liveLayout, RelativeLayout bigLayout,
			RelativeLayout smallLayout, boolean horizontal) {
		ViewGroup.LayoutParams params = liveLayout.getLayoutParams();
		if (horizontal) {
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			smallLayout.setVisibility(View.GONE);
		} else {
			int width = activity.getResources().getDisplayMetrics().widthPixels;
			// 16:9 height from the screen width: 1080 px wide gives 1080 * 9 / 16 = 607 px, the
			// integer division dropping the .5.
			params.height = width * 9 / 16;
			smallLayout.setVisibility(View.VISIBLE);
		}
		liveLayout.setLayoutParams(params);
		// The main view is shown in both orientations.
		bigLayout.setVisibility(View.VISIBLE);
	}
}
