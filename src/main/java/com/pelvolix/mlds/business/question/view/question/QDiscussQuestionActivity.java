/*
 * Screen for posting a discussion answer, optionally with images, to one question. It takes the
 * question id from the intent and leaves the layout, input and sending to QBaseSendActivity. It
 * supplies only the title, the hint, image permission and the release request.
 */
package com.pelvolix.mlds.business.question.view.question;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.base.QBaseSendActivity;

/**
 * 对问题发起讨论(回答),可带图片。intent参数:qusId 问题ID
 */
public class QDiscussQuestionActivity extends QBaseSendActivity {

	private String qusId;

	@Override
	protected void initView() {
		// Missing extra leaves qusId null, which is then sent as-is by getRelease.
		qusId = getIntent().getStringExtra("qusId");
		super.initView();
	}

	@Override
	protected int getTitleRes() {
		return R.string.question_discuss_question_title;
	}

	@Override
	protected String getContentHint() {
		return preStr(R.string.question_discuss_question_hint);
	}

	@Override
	protected boolean canAddImage() {
		return true;
	}

	/**
	 * 发布讨论:参数 content(讨论内容)、qusId(问题ID)
	 */
	@Override
	public void getRelease() {
		// RequestAddDiscuss把它的前两个参数按 (qusId, 内容) 的位置交给 getAddQuestion(content, qusId)
		controller.RequestAddDiscuss(qusId, getContentValue(), imagePathList, requestHandle);
	}
}
