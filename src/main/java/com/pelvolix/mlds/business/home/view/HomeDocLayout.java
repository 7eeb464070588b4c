/*
 * Shows a document module. Tapping a document requests its detail through the controller, and the
 * reply is parsed into a detail bean that opens the document screen. The request handler built in
 * the constructor routes each reply back to onSuccess here. The controller and handler are also
 * stored in modelBean so other parts of the module can send requests through them.
 */
package com.pelvolix.mlds.business.home.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.doc.bean.DocDetailBean;
import com.pelvolix.mlds.business.home.adapter.DocHoriAdapter;
import com.pelvolix.mlds.business.home.adapter.DocListBigPictrueAdapter;
import com.pelvolix.mlds.business.home.adapter.DocTwoAdapter;
import com.pelvolix.mlds.business.home.bean.HomeDocBean;
import com.pelvolix.mlds.business.home.controller.HomeCarchController;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.Map;

/**
 * 文档模块展示界面
 */
public class HomeDocLayout extends ModelBaseLayout implements LoadRequesHandlerCallBack {

	private HomeCarchController carchController;

	private BaseLoadRequestHandler requestHandle;
	public HomeDocLayout(Context context, HomeCarchController carchController, String titleName) {
		super(context);
		this.carchController=carchController;
		// The context is cast to Activity, so it must be one. Replies reach this object's
		// onSuccess.
		requestHandle=new BaseLoadRequestHandler((Activity) mContext, this);
		modelBean.setTitleName(titleName);
		modelBean.setHomeCarchController(carchController);
		modelBean.setBaseLoadRequestHandler(requestHandle);
	}

	@Override
	protected void setModelOther(int modelType) {
		// Type 1 sets the horizontal document layout and adapter, and 2 the big-picture adapter at
		// match parent. Types 3 and 4 use the two-column adapter, and anything else the horizontal
		// adapter. Only cases 1 and 2 change the layout.
		switch (modelType) {
		case 1:
			modelBean.setLayout(R.layout.home_model_horizontal_listview_doc_layout);
			modelBean.setAdapterClass(DocHoriAdapter.class);
			break;
		case 2:
			modelBean.setAdapterClass(DocListBigPictrueAdapter.class);
			modelBean.setLayout(ViewGroup.LayoutParams.MATCH_PARENT);
			break;
		case 3:
			modelBean.setAdapterClass(DocTwoAdapter.class);
			break;
		case 4:
			modelBean.setAdapterClass(DocTwoAdapter.class);
			break;
		default:
			modelBean.setAdapterClass(DocHoriAdapter.class);
		}
		modelBean.setNeedIndicator(false);
	}
	
	@Override
	public void setItemClickListener(AdapterView<?> parent, View view,
			int position, long id) {
		// With no network, a toast replaces the request.
		if (!PhoneUtils.isNetworkOk(mContext)) {
			ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		// The cast assumes that every entry in dataLists is a HomeDocBean.
		HomeDocBean homeDocBean=(HomeDocBean)dataLists.get(position);
		carchController.requestDocDetail(requestHandle,homeDocBean.getMy_id());
	}

	@Override
	public void onSuccess(Map<String, Object> requestMap, String info) {
		// Parsing goes through the controller. A null bean ends in the request-error toast, and no
		// screen opens.
		DocDetailBean docDetailBean = carchController.parseDetailBean(info);

		if(docDetailBean != null){
			ActivityUtils.startDocActivity((Activity) mContext, docDetailBean);
		} else {
			ToastUtils.show((Activity)mContext, R.string.common_request_exception);
		}
	}
	
	
}
