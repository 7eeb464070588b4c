/*
 * List page built on BaseLiveFragment that inflates the common refresh list into baseView before
 * calling the base onCreateView, then returns that view. It requests gensee/isJoinGenseeList and
 * reports menu type "private" and pager type "join".
 */
package com.pelvolix.mlds.business.live.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.live.base.BaseLiveFragment;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

public class LiveJoinFragment extends BaseLiveFragment {

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		baseView = InflaterUtils.inflater(inflater, R.layout.common_refresh_list);
		super.onCreateView(inflater, container, savedInstanceState);
		return baseView;
	}

	@Override
	public String requestTaskUrl() {

		return RequestTask.getUrl("gensee/isJoinGenseeList");
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> params) {
		// Puts type "1" into the caller's map, replacing any earlier value, and returns that same
		// map.
		params.put("type", "1");
		return params;
	}

	@Override
	public String getMenuType() {
		return "private";
	}

	@Override
	public String getPagerType() {
		return "join";
	}
}
