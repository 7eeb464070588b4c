/*
 * Shows a live room's public chat: toBean builds a message stamped with the current time, and
 * getChatWithPublic appends it, refreshes the list and scrolls to the newest entry.
 */
package com.pelvolix.mlds.business.live.controller;

import android.view.View;
import android.widget.ListView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.live.adapter.ChatAdapter;
import com.pelvolix.mlds.business.live.base.ChatBean;
import com.pelvolix.mlds.business.live.view.LiveDetailActivity;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 直播详情-聊天：公共聊天记录，新消息滚动到底部
 */
public class ContentTabView {

	public ListView lv;
	public List<ChatBean> list = new ArrayList<ChatBean>();
	private ChatAdapter adapter;
	private LiveDetailActivity activity;

	public ContentTabView(LiveDetailActivity activity, View view) {
		this.activity = activity;
		lv = (ListView) view.findViewById(R.id.live_chat_lv);
		// The player can be missing when the tab is built, so the adapter may start with no self
		// info.
		adapter = new ChatAdapter(activity, list, activity.getmPlayer() == null ? null : activity.getmPlayer().getSelfInfo());
		lv.setAdapter(adapter);
	}

	/**
	 * 收到（或自己发出）一条公共聊天
	 */
	public void getChatWithPublic(ChatBean bean) {
		list.add(bean);
		// Self info is passed again on every message so the adapter has it once the player exists.
		adapter.setmUserInfo(activity.getmPlayer().getSelfInfo());
		adapter.notifyDataSetChanged();
		// Scroll to the last row so the newest message is visible.
		lv.smoothScrollToPosition(lv.getCount() - 1);
	}

	/**
	 * @param userId 发送人id
	 * @param name   发送人
	 * @param msg    文字（带表情文字）
	 * @param rich   富文本，没有文字时使用
	 */
	public ChatBean toBean(long userId, String name, String msg, String rich) {
		// Time of conversion, formatted in the device's default locale.
		String time = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
		// Uses rich only when msg is empty.
		return new ChatBean(userId, name, StringUtils.isEmpty(msg) ? rich : msg, time);
	}
}
