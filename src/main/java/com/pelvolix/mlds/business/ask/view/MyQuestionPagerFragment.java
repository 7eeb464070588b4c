/*
 * Gives the shared ask pager the list address for questions the user has asked, taken from
 * UrlConstants, and adds no request parameters.
 */
package com.pelvolix.mlds.business.ask.view;

import com.pelvolix.mlds.business.ask.base.BaseAskPagerFragment;
import com.pelvolix.mlds.common.constant.UrlConstants;

import java.util.Map;

/**
 * 我的问题:我提出的问题
 */
public class MyQuestionPagerFragment extends BaseAskPagerFragment {

	@Override
	protected String listUrl() {
		return UrlConstants.ASK_MY_QUESTION_LIST;
	}

	@Override
	protected void putParams(Map<String, Object> params) {

	}
}
