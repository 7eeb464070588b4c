/*
 * Gives the shared ask pager the list address for the hottest solved questions, taken from
 * UrlConstants, and adds no request parameters.
 */
package com.pelvolix.mlds.business.ask.view;

import com.pelvolix.mlds.business.ask.base.BaseAskPagerFragment;
import com.pelvolix.mlds.common.constant.UrlConstants;

import java.util.Map;

/**
 * 已解决:最热的问题(回答多的在前)
 */
public class SolveHotAnswerPagerFragment extends BaseAskPagerFragment {

	@Override
	protected String listUrl() {
		return UrlConstants.ASK_SOLVED_HOTEST_LIST;
	}

	@Override
	protected void putParams(Map<String, Object> params) {
	}
}
