/*
 * Opens the right detail screen for a live session, passing the bean in a map under the key
 * "bean".
 */
package com.pelvolix.mlds.business.live.controller;

import android.app.Activity;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.live.view.LiveDetailActivity;
import com.pelvolix.mlds.business.live.view.LiveDetailVodActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 进入直播详情：回放（-1）、点播（-6）进入点播界面，其它状态进入直播间
 */
public class IntoLiveDetail {

	/**
	 * @param activity 当前界面
	 * @param bean     直播详情（gensee/getGenseeDetail）
	 * @param type     入口类型，"live" 为直播
	 */
	public static void intoDetail(Activity activity, LiveBean bean, String type) {
		// With no bean there is nothing to show, so a request-error toast appears and no screen
		// opens.
		if (bean == null) {
			ToastUtils.show(activity, ResourceUtils.getString(R.string.common_request_exception));
			return;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("bean", bean);
		// Status "-1" (replay) and "-6" (on demand) open the recorded screen; any other status,
		// including "0", "1" and "2", opens the live room.
		if (StringUtils.isEquals("-1", bean.getStatus()) || StringUtils.isEquals("-6", bean.getStatus())) {
			ActivityUtils.startActivity(activity, LiveDetailVodActivity.class, map);
		} else {
			ActivityUtils.startActivity(activity, LiveDetailActivity.class, map);
		}
	}
}
