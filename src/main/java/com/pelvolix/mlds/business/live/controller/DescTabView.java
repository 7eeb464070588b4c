/*
 * Fills the description tab of a live session with its name, start time and description.
 */
package com.pelvolix.mlds.business.live.controller;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 直播详情-简介：名称、开始时间、简介
 */
public class DescTabView {

	public DescTabView(Activity activity, View view, LiveBean bean) {
		((TextView) view.findViewById(R.id.live_desc_name)).setText(bean.getName());
		((TextView) view.findViewById(R.id.live_desc_time)).setText(
				activity.getString(R.string.live_desc_start_time) + (StringUtils.isEmpty(bean.getStart_time()) ? "" : bean.getStart_time()));
		((TextView) view.findViewById(R.id.live_desc_content)).setText(
				StringUtils.isEmpty(bean.getDescription()) ? activity.getString(R.string.live_desc_empty) : Html.fromHtml(bean.getDescription()));
	}
}
