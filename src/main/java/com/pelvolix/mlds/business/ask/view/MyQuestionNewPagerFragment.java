/*
 * Points the shared ask pager at a literal newest-activity list path instead of a constant, and
 * adds no request parameters.
 */
package com.pelvolix.mlds.business.ask.view;

import com.pelvolix.mlds.business.ask.base.BaseAskPagerFragment;

import java.util.Map;

/**
 * 我的问题:我提问和回答过的问题的最新动态
 */
public class MyQuestionNewPagerFragment extends BaseAskPagerFragment {

	@Override
	protected String listUrl() {
		return "ask/my/newestList";
	}

	@Override
	protected void putParams(Map<String, Object> params) {

	}
}
