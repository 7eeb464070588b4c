/*
 * A list scroll view for the question module that loads one page per request. It checks
 * connectivity first. When offline it shows the network-error text in its hint view and stops.
 * When online it gets the URL and parameters from the callback and sends them through RequestTask.
 */
package com.pelvolix.mlds.component.http.testjson;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.view.scrollview.ListScrollView;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

/**
 * 项目中 问答模块 专用请求组件
 */
public class TListScrollView extends ListScrollView  {

	public TListScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TListScrollView(Context context) {
		super(context);
	}

	@Override
	public void startRequest(){
		// When offline the message appears in the inline hint view, not as a toast, and no request
		// is sent.
		if (!PhoneUtils.isNetworkOk(context)) {
			txthint.setVisibility(View.VISIBLE);
			txthint.setText(ResourceUtils
					.getString(R.string.common_network_wrong));

			return;
		}
		// The page parameters are built from the current page number and passed to the callback,
		// which returns the full parameter map to send.
		RequestTask.task(callBack.requestTaskUrl(), callBack.requestTaskParams(
				BaseRequestParams.pageParams(pageMgrBean.getPageNumber())),
				handler);
	}

}
