package com.pelvolix.mlds.business.ask.view;

import com.pelvolix.mlds.business.ask.base.BaseAskPagerFragment;

import java.util.Map;

/**
 * 待回答:最新的问题
 */
public class WaitingNewAnswerPagerFragment extends BaseAskPagerFragment {

	@Override
	protected String listUrl() {
		return "ask/questionList";
	}

	@Override
	protected void putParams(Map<String, Object> params) {
		params.put("status", "0");
		params.put("order", "new");
	}
}
