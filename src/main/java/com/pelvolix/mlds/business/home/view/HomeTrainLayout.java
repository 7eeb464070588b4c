/*
 * Shows trainings as one home page section. Tapping an item does not open a screen directly. It
 * first checks the network, then asks carchController to request that training by id through
 * requestHandle. onSuccess then parses the response and hands the result to
 * CurrentUserRoleManage.intoDetail. The controller and handler are also stored in modelBean.
 */
package com.pelvolix.mlds.business.home.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.home.adapter.TrainHoriAdapter;
import com.pelvolix.mlds.business.home.adapter.TrainListBigPictureAdapter;
import com.pelvolix.mlds.business.home.adapter.TrainTwoAdapter;
import com.pelvolix.mlds.business.home.bean.HomeTrainBean;
import com.pelvolix.mlds.business.home.controller.HomeCarchController;
import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage;
import com.pelvolix.mlds.business.train.controller.TrainParseJsonHandler;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.Map;

public class HomeTrainLayout extends ModelBaseLayout implements LoadRequesHandlerCallBack {

	private HomeCarchController carchController;
	protected BaseLoadRequestHandler requestHandle;

	public HomeTrainLayout(Context mContext, HomeCarchController carchController, String titleName) {
		super(mContext);
		this.carchController = carchController;
		// The cast requires the context to be an Activity; onSuccess makes the same cast.
		this.requestHandle = new BaseLoadRequestHandler((Activity) mContext, this);

		modelBean.setTitleName(titleName);
		modelBean.setHomeCarchController(carchController);
		modelBean.setBaseLoadRequestHandler(requestHandle);
	}

	@Override
	protected void setModelOther(int nextLine) {
		// HORI replaces the course layout set by showLayout with the doc layout, and LIST uses
		// NOT_LIST_VIEW_LAYOUT. TWO, FOUR and default keep the layout showLayout chose and only
		// set the adapter.
		switch (nextLine) {
			case MODEL_TYPE_HORI:
				modelBean.setLayout(R.layout.home_model_horizontal_listview_doc_layout);// 横版垂直列表布局
				modelBean.setAdapterClass(TrainHoriAdapter.class);
				break;
			case MODEL_TYPE_LIST:
				modelBean.setAdapterClass(TrainListBigPictureAdapter.class);
				modelBean.setLayout(NOT_LIST_VIEW_LAYOUT);
				break;
			case MODEL_TYPE_TWO:
				modelBean.setAdapterClass(TrainTwoAdapter.class);
				break;
			case MODEL_TYPE_FOUR:
				modelBean.setAdapterClass(TrainTwoAdapter.class);
				break;
			default:
				modelBean.setAdapterClass(TrainHoriAdapter.class);
				break;
		}
		modelBean.setNeedIndicator(false);
	}

	@Override
	public void setItemClickListener(AdapterView<?> parent, View view,int position, long id) {
		// When offline, a toast is shown and no request is sent.
		if (!PhoneUtils.isNetworkOk(mContext)) {
			ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}

		// The position indexes dataLists directly, and the element there must be a HomeTrainBean.
		HomeTrainBean trainBean = (HomeTrainBean) dataLists.get(position);
		carchController.requestTrain(requestHandle, trainBean.getMy_id());
	}

	@Override
	public void onSuccess(Map<String, Object> transcription, String result) {
		// The raw response string is parsed into the training detail, which decides which screen
		// opens.
		CurrentUserRoleManage.intoDetail((Activity) mContext, TrainParseJsonHandler.parseJson(result));
	}
	
}
