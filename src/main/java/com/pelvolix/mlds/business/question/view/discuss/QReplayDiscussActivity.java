/*
 * Reply composer for a discussion, built on QBaseSendActivity. It reads the target ids and the
 * replied-to name from intent extras, shows a title and hint, turns off image attachments, and on
 * release sends the typed text with those ids through the inherited controller and handler.
 */
package com.pelvolix.mlds.business.question.view.discuss;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.base.QBaseSendActivity;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 回复讨论。intent参数:questionId 问题ID、discussId 讨论ID、toUserId 被回复人ID、replayName 被回复人
 */
public class QReplayDiscussActivity extends QBaseSendActivity {

	private String questionId, discussId, toUserId, replayName;

	@Override
	protected void initView() {
		questionId = getIntent().getStringExtra("questionId");
		discussId = getIntent().getStringExtra("discussId");
		toUserId = getIntent().getStringExtra("toUserId");
		replayName = getIntent().getStringExtra("replayName");
		// The extras are read before super.initView, so base-class setup that calls the overrides
		// below already sees them.
		super.initView();
	}

	@Override
	protected int getTitleRes() {
		return R.string.question_replay_discuss_title;
	}

	@Override
	protected String getContentHint() {
		if (StringUtils.isEmpty(replayName)) {
			// With no name to address, the generic hint is used. Otherwise the "%s" in the
			// addressed hint is replaced with the name.
			return preStr(R.string.question_replay_discuss_hint);
		}
		return preStr(R.string.question_replay_discuss_to_hint).replace("%s", replayName);
	}

	@Override
	protected boolean canAddImage() {
		// Returning false keeps this composer text-only.
		return false;
	}

	/**
	 * 发布回复:参数 questionId、discussId、toUserId、content
	 */
	@Override
	public void getRelease() {
		controller.ReuqestDiscussReplay(questionId, discussId, toUserId, getContentValue(), requestHandle);
	}
}
