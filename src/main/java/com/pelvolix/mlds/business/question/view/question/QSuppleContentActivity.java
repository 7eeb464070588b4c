/*
 * Screen for adding supplementary content, optionally with images, to a question the user asked.
 * It reads the question id from the intent and relies on QBaseSendActivity for the input and
 * sending, supplying only the title, the hint, image permission and the release request.
 */
package com.pelvolix.mlds.business.question.view.question;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.base.QBaseSendActivity;

/**
 * 补充问题内容,可带图片。intent参数:questionId 问题ID
 */
public class QSuppleContentActivity extends QBaseSendActivity {

	private String questionId;

	@Override
	protected void initView() {
		// A missing extra leaves questionId null, which is sent unchanged by getRelease.
		questionId = getIntent().getStringExtra("questionId");
		super.initView();
	}

	@Override
	protected int getTitleRes() {
		return R.string.question_supple_content_title;
	}

	@Override
	protected String getContentHint() {
		return preStr(R.string.question_supple_content_hint);
	}

	@Override
	protected boolean canAddImage() {
		return true;
	}

	/**
	 * 发布补充内容:参数 questionId、addContent
	 */
	@Override
	public void getRelease() {
		controller.RequestDiscussSupple(questionId, getContentValue(), imagePathList, requestHandle);
	}
}
