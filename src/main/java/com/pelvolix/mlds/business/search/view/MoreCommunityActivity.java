/*
 * Full list of circle results for one search. The base activity fills list from the community_list
 * section and, on a tap, calls community/judgeIdentity for the chosen circle. The reply, together
 * with the original request params, goes to CommunityDetails.
 */
package com.pelvolix.mlds.business.search.view;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.community.controller.CommunityDetails;
import com.pelvolix.mlds.component.http.CommunityRequestParams;
import com.pelvolix.mlds.business.search.base.BaseMoreActivity;
import com.pelvolix.mlds.business.search.bean.SearchTypeBean;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.Map;

/**
 * 搜索:更多圈子结果,点击按身份进入圈子
 */
public class MoreCommunityActivity extends BaseMoreActivity {

	@Override
	public String actionBarTitle() {
		return ResourceUtils.getString(R.string.search_more_community_title);
	}

	@Override
	protected int setAdapterDufultDrawable() {
		return R.drawable.default_class;
	}

	@Override
	protected String setParseJsonName() {
		// Must match the community_list field name in the search reply.
		return "community_list";
	}

	@Override
	protected String setRequetDetailUrl() {
		return "community/judgeIdentity";
	}

	/**
	 * position 含下拉头部,条目下标为 position - 1
	 */
	@Override
	protected Map<String, Object> setRequetDetailParam(int position) {
		// Position 3 maps to list.get(2), because the pull-down header takes position 0.
		return CommunityRequestParams.judgeIdentity(((SearchTypeBean) list.get(position - 1)).getMy_id());
	}

	@Override
	public void onSuccess(Map<String, Object> params, String json) {
		// 请求参数中带着点击的圈子(CommunityBean),由CommunityDetails按身份进入圈子
		CommunityDetails.detialsController(this, params, json);
	}
}
