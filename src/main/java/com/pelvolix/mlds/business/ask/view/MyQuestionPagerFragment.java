package com.pelvolix.mlds.business.ask.view;

import com.pelvolix.mlds.business.ask.base.BaseAskPagerFragment;

import java.util.Map;

/**
 * 我的问题:我提出的问题
 */
public class MyQuestionPagerFragment extends BaseAskPagerFragment {

	@Override
	protected String listUrl() {
		return "ask/my/questionList";
	}

	@Override
	protected void putParams(Map<String, Object> params) {

	}
}
