/*
 * Gives the shared ask pager the list address for the newest questions still being asked, from
 * UrlConstants, and adds no request parameters.
 */
package com.pelvolix.mlds.business.ask.view;

import com.pelvolix.mlds.business.ask.base.BaseAskPagerFragment;
import com.pelvolix.mlds.common.constant.UrlConstants;

import java.util.Map;

/**
 * 待回答:最新的问题
 */
public class WaitingNewAnswerPagerFragment extends BaseAskPagerFragment {

	@Override
	protected String listUrl() {
		return UrlConstants.ASK_ASKING_NEWEST_LIST;
	}

	@Override
	protected void putParams(Map<String, Object> params) {
	}
}
