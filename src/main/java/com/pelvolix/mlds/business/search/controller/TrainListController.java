/*
 * Training section of the search page. It works the same way as the course section: the base
 * controller uses these ids and hooks to draw rows and to request a class detail on tap. The
 * detail reply goes to onSuccess, which passes the parsed class to CurrentUserRoleManage to open a
 * page.
 */
package com.pelvolix.mlds.business.search.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.search.base.BaseListController;
import com.pelvolix.mlds.business.search.bean.SearchListBean;
import com.pelvolix.mlds.business.search.bean.SearchTypeBean;
import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage;
import com.pelvolix.mlds.business.train.controller.TrainParseJsonHandler;
import com.pelvolix.mlds.component.http.TrianRequestParams;

import java.util.Map;

/**
 * 搜索页中的培训结果:最多显示5条,点击取培训班详情后按身份进入对应页面
 */
public class TrainListController extends BaseListController {

	public TrainListController(Context context, View baseView, SearchListBean bean) {
		super(context, baseView, bean);
	}

	@Override
	public void onSuccess(Map<String, Object> params, String json) {
		// The cast requires this controller to have been built with an Activity context. The parse
		// result is handed over without a null check.
		CurrentUserRoleManage.intoDetail((Activity) context, TrainParseJsonHandler.parseJson(json));
	}

	@Override
	protected String setRequetDetailUrl() {
		return "train/class/classDetail";
	}

	@Override
	protected Map<String, Object> setRequetDetailParam(int position) {
		// The row's position is used directly as the list index; this section has no header row to
		// skip.
		return TrianRequestParams.trianDetail(bean.getList().get(position).getMy_id());
	}

	@Override
	protected int setMoreResId() {
		return R.id.search_train_more;
	}

	@Override
	protected int setLvResId() {
		return R.id.search_train_lv;
	}

	@Override
	protected int setTitleLayoutResId() {
		return R.id.search_train_title_layout;
	}

	@Override
	protected int setAdapterDufultDrawable() {
		return R.drawable.default_class;
	}

	@Override
	protected String setSearchType() {
		// "2" is the training code in the search-history category codes.
		return "2";
	}
}
