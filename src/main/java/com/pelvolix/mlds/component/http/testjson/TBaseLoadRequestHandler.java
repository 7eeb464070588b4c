/*
 * Sends requests for an Activity only when the device reports a usable network. When the network
 * is down it shows a toast and sends nothing. When the network is up it hands the URL, the
 * parameters and the inherited handler to RequestTask. The second overload also stores the
 * caller's extra map in the inherited resultParams field.
 */
package com.pelvolix.mlds.component.http.testjson;

import android.app.Activity;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

public class TBaseLoadRequestHandler extends BaseLoadRequestHandler {

	public TBaseLoadRequestHandler(Activity context,
			LoadRequesHandlerCallBack callBack) {
		super(context, callBack);
	}

	/**
	 * 发送请求
	 * 
	 * @param url
	 * @param params
	 */
	@Override
	public void sendRequest(String url, Map<String, Object> params) {
		// The check runs before any request is made. When it fails, a toast is shown and the
		// handler receives nothing.
		if (!PhoneUtils.isNetworkOk(context)) {
			ToastUtils.show(context, ResourceUtils
					.getString(R.string.common_network_wrong));
			return;
		}

		RequestTask.task(url, params, handler);
	}

	@Override
	public void sendRequest(String url, Map<String, Object> params, Map<String, Object> requestParams) {
		if (!PhoneUtils.isNetworkOk(context)) {
			ToastUtils.show(context, ResourceUtils
					.getString(R.string.common_network_wrong));
			return;
		}
		// The field is set before the task is queued. On the offline path above it is not updated,
		// so any earlier value stays in place.
		resultParams = requestParams;
		RequestTask.task(url, params, handler);
	}
}
