/*
 * Lists public classes that are in progress. It queries the shared "publicList" endpoint with type
 * "1" and the signed-in user's domain, and labels the page "doing" under the "public" menu type.
 */
package com.pelvolix.mlds.business.train.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.train.base.BaseTrainFragment;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

/**
 * 公开班正在进行的班页面
 */
public class PublicClassDoingFragment extends BaseTrainFragment {

	public PublicClassDoingFragment() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated before super.onCreateView, which works from the inherited baseView.
		baseView = InflaterUtils.inflater(inflater, R.layout.common_refresh_list);
		super.onCreateView(inflater, container, savedInstanceState);
		return baseView;
	}
	
	@Override
	public String requestTaskUrl() {
		return RequestTask.getUrl("train/class/publicList");
	}
	
	@Override
	public Map<String, Object> requestTaskParams(Map<String,Object> params) {
		// "1" selects classes in progress; the ended list uses "2" on the same endpoint.
		params.put("type", "1");
		// Limits results to the current user's domain, taken from the application-wide user bean.
		params.put("domainId", ZXYApplication.getUserBean().getDomain_id());
		return params;
	}

	@Override
	public String getMenuType() {
		return "public";
	}

	@Override
	public String getPagerType() {
		return "doing";
	}
}
