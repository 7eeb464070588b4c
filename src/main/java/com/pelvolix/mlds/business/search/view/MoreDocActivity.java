/*
 * Full list of document results for one search. The base activity fills list from the doc_list
 * section and, on a tap, requests doc/docDetail for that document. onSuccess parses the detail and
 * opens the document page.
 */
package com.pelvolix.mlds.business.search.view;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.doc.bean.DocDetailBean;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.business.search.base.BaseMoreActivity;
import com.pelvolix.mlds.business.search.bean.SearchTypeBean;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.Map;

/**
 * 搜索:更多文档结果,点击进入文档详情
 */
public class MoreDocActivity extends BaseMoreActivity {

	@Override
	public String actionBarTitle() {
		return ResourceUtils.getString(R.string.search_more_doc_title);
	}

	@Override
	protected int setAdapterDufultDrawable() {
		return R.drawable.default_intellectual;
	}

	@Override
	protected String setParseJsonName() {
		// Must match the doc_list field of the search reply.
		return "doc_list";
	}

	@Override
	protected String setRequetDetailUrl() {
		return "doc/docDetail";
	}

	/**
	 * position 含下拉头部,条目下标为 position - 1
	 */
	@Override
	protected Map<String, Object> setRequetDetailParam(int position) {
		// Position 1, the first row under the header, reads list.get(0). Its my_id is used for the
		// detail request.
		return RequestParams.get_Doc_Detail(((SearchTypeBean) list.get(position - 1)).getMy_id());
	}

	@Override
	public void onSuccess(Map<String, Object> params, String json) {
		DocDetailBean docDetailBean = JsonUtils.parseToObjectBean(json, DocDetailBean.class);
		// Without a parsed detail there is nothing to open, so only the error toast is shown.
		if (docDetailBean == null) {
			ToastUtils.show(this, R.string.common_request_exception);
			return;
		}
		ActivityUtils.startDocActivity(this, docDetailBean);
	}
}
