package com.pelvolix.mlds.business.ask.view;

import com.pelvolix.mlds.business.ask.base.BaseAskPagerFragment;

import java.util.Map;

/**
 * 待回答:最热的问题(回答多的在前)
 */
public class WaitingHotAnswerPagerFragment extends BaseAskPagerFragment {

	@Override
	protected String listUrl() {
		return "ask/questionList";
	}

	@Override
	protected void putParams(Map<String, Object> params) {
		params.put("status", "0");
		params.put("order", "hot");
	}
}
