/*
 * Shows a live room's questions and answers and opens the surveys the room publishes. onQa inserts
 * or replaces questions by id, the toBean methods build questions, and the vote methods hand the
 * player and survey to LiveSurveyActivity through its static fields.
 */
package com.pelvolix.mlds.business.live.controller;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.com.crc.mlearning.R;

import com.gensee.vote.VotePlayerGroup;
import com.pelvolix.mlds.business.live.adapter.DiscussAdapter;
import com.pelvolix.mlds.business.live.bean.QaBean;
import com.pelvolix.mlds.business.live.view.LiveDetailActivity;
import com.pelvolix.mlds.business.live.view.LiveSurveyActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 直播详情-问答：提问与回答，直播间发布的问卷在 LiveSurveyActivity 中作答
 */
public class DiscussTabView {

	public ListView lv;
	public List<QaBean> list = new ArrayList<QaBean>();
	private DiscussAdapter adapter;
	private LiveDetailActivity activity;

	public DiscussTabView(LiveDetailActivity activity, View view) {
		this.activity = activity;
		lv = (ListView) view.findViewById(R.id.live_discuss_lv);
		adapter = new DiscussAdapter(activity, list, activity.getmPlayer() == null ? null : activity.getmPlayer().getSelfInfo());
		lv.setAdapter(adapter);
	}

	/**
	 * 新的提问，或已有提问收到回答（同一问题id时替换）
	 */
	public void onQa(QaBean bean) {
		// Search by id first so an answered question replaces its earlier unanswered copy in
		// place; a null id never matches and is always appended.
		for (int i = 0; i < list.size(); i++) {
			if (bean.getQuestionId() != null && bean.getQuestionId().equals(list.get(i).getQuestionId())) {
				list.set(i, bean);
				adapter.notifyDataSetChanged();
				// Replacing keeps the row where it was, so no scroll happens.
				return;
			}
		}
		list.add(bean);
		// Self info is passed again because the player may not have existed when the adapter was
		// made.
		adapter.setmUserInfo(activity.getmPlayer().getSelfInfo());
		adapter.notifyDataSetChanged();
		lv.smoothScrollToPosition(lv.getCount() - 1);
	}

	/**
	 * 自己刚提出的问题（还没有回答）
	 */
	public QaBean toBean(String question) {
		String owner = activity.getmPlayer().getSelfInfo() == null ? "" : activity.getmPlayer().getSelfInfo().getName();
		// A random id means only a bean with this exact id can replace it later; the time is
		// seconds since the epoch.
		return new QaBean(UUID.randomUUID().toString(), question, owner, (int) (System.currentTimeMillis() / 1000), null, null);
	}

	/**
	 * 直播间推送的问答
	 */
	public QaBean toBean(String questionId, String question, String questionOwner, String answerId, String answer,
			String answerOwner, int questionTime, int answerTime, long questionOwnerId, boolean isPublish) {
		// Only question id, text, owner, question time, answer and answer owner are kept.
		return new QaBean(questionId, question, questionOwner, questionTime, answer, answerOwner);
	}

	/**
	 * 直播间发布问卷或问卷结果：打开作答界面
	 */
	public void onVotePublish(VotePlayerGroup group) {
		// The static fields are set before the activity starts so it finds the player and survey
		// when it opens.
		LiveSurveyActivity.mPlayer = activity.getmPlayer();
		LiveSurveyActivity.bean = group;
		activity.startActivity(new Intent(activity, LiveSurveyActivity.class));
	}

	/**
	 * 问卷已提交
	 */
	public void onRemoveVotePublish() {
		// Clears the static survey reference set by onVotePublish.
		LiveSurveyActivity.bean = null;
	}
}
