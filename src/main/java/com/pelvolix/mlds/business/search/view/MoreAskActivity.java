/*
 * Full list of question results for one search. BaseMoreActivity loads the question_list section
 * of the reply into list. On a row tap it requests ask/questionDetail with the params built here.
 * onSuccess parses an AskBean and opens the question detail page with it.
 */
package com.pelvolix.mlds.business.search.view;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.ask.bean.AskBean;
import com.pelvolix.mlds.business.ask.view.AskQuestionDetailsActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.AskRequestParams;
import com.pelvolix.mlds.business.search.base.BaseMoreActivity;
import com.pelvolix.mlds.business.search.bean.SearchTypeBean;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.Map;

/**
 * 搜索:更多问题结果,点击进入问答详情
 */
public class MoreAskActivity extends BaseMoreActivity {

	@Override
	public String actionBarTitle() {
		return ResourceUtils.getString(R.string.search_more_ask_title);
	}

	@Override
	protected int setAdapterDufultDrawable() {
		return R.drawable.default_ask;
	}

	@Override
	protected String setParseJsonName() {
		// The key must match the question_list field of the all-results reply, or no items are
		// read.
		return "question_list";
	}

	@Override
	protected String setRequetDetailUrl() {
		return "ask/questionDetail";
	}

	/**
	 * position 含下拉头部,条目下标为 position - 1
	 */
	@Override
	protected Map<String, Object> setRequetDetailParam(int position) {
		// Tapping the first result gives position 1, which reads list.get(0). The cast requires
		// every item in list to be a SearchTypeBean.
		return AskRequestParams.askItemOnClick(((SearchTypeBean) list.get(position - 1)).getMy_id());
	}

	@Override
	public void onSuccess(Map<String, Object> params, String json) {
		AskBean askBean = JsonUtils.parseToObjectBean(json, AskBean.class);
		// Unparseable detail replies show the generic request-error toast, and the screen stays on
		// the list.
		if (askBean == null) {
			ToastUtils.show(this, R.string.common_request_exception);
			return;
		}
		ActivityUtils.startActivity(this, AskQuestionDetailsActivity.class, askBean);
	}
}
