/*
 * Full list of training results for one search. The base activity fills list from the train_list
 * section and, on a tap, requests train/class/classDetail. onSuccess passes the parsed class to
 * CurrentUserRoleManage.
 */
package com.pelvolix.mlds.business.search.view;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage;
import com.pelvolix.mlds.business.train.controller.TrainParseJsonHandler;
import com.pelvolix.mlds.component.http.TrianRequestParams;
import com.pelvolix.mlds.business.search.base.BaseMoreActivity;
import com.pelvolix.mlds.business.search.bean.SearchTypeBean;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.Map;

/**
 * 搜索:更多培训结果,点击按身份进入培训班
 */
public class MoreTrainActivity extends BaseMoreActivity {

	@Override
	public String actionBarTitle() {
		return ResourceUtils.getString(R.string.search_more_train_title);
	}

	@Override
	protected int setAdapterDufultDrawable() {
		return R.drawable.default_class;
	}

	@Override
	protected String setParseJsonName() {
		// Must match the train_list field of the search reply.
		return "train_list";
	}

	@Override
	protected String setRequetDetailUrl() {
		return "train/class/classDetail";
	}

	/**
	 * position 含下拉头部,条目下标为 position - 1
	 */
	@Override
	protected Map<String, Object> setRequetDetailParam(int position) {
		// The header offset applies: position 2 selects list.get(1).
		return TrianRequestParams.trianDetail(((SearchTypeBean) list.get(position - 1)).getMy_id());
	}

	@Override
	public void onSuccess(Map<String, Object> params, String json) {
		// The same hand-off as the search page's training section, but here the activity itself
		// serves as the context.
		CurrentUserRoleManage.intoDetail(this, TrainParseJsonHandler.parseJson(json));
	}
}
