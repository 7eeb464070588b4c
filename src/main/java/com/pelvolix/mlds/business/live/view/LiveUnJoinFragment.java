/*
 * Supplies the not-yet-joined live list to BaseLiveFragment, which loads it from the
 * isJoinGenseeList endpoint with "type" set to "0". It is labelled with menu type "private" and
 * pager type "unjoin".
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

/**
 * @Description: 未参加的
 */
public class LiveUnJoinFragment extends BaseLiveFragment {
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// baseView is set before the base onCreateView runs, so the base code works on this list
		// layout.
		baseView = InflaterUtils.inflater(inflater, R.layout.common_refresh_list);
		super.onCreateView(inflater, container, savedInstanceState);
		return baseView;
	}

	@Override
	public String requestTaskUrl() {
		return RequestTask.getUrl("gensee/isJoinGenseeList");
	}

	@Override
	public Map<String, Object> requestTaskParams(
			Map<String, Object> requestParams) {
		// The caller's map is changed in place and returned, adding type "0" to whatever
		// parameters it already holds.
		requestParams.put("type", "0");
		return requestParams;
	}

	@Override
	public String getMenuType() {
		return "private";
	}

	@Override
	public String getPagerType() {
		return "unjoin";
	}
}
