/*
 * Shows live-broadcast entries as a home-page module using LiveBigPictureAdapter at full width for
 * every model type. The constructor creates a request handler with this layout as its callback and
 * passes the title, the controller and that handler to the inherited model bean. Taps on items do
 * nothing here. Any successful response through the handler opens the raw response string in the
 * live HTML screen.
 */
package com.pelvolix.mlds.business.home.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelvolix.mlds.business.home.adapter.LiveBigPictureAdapter;
import com.pelvolix.mlds.business.home.controller.HomeCarchController;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;

import java.util.Map;

public class HomeLiveLayout extends ModelBaseLayout implements LoadRequesHandlerCallBack{
	protected BaseLoadRequestHandler requestHandle;
	private HomeCarchController carchController;
	public HomeLiveLayout(Context context, HomeCarchController carchController,
			String titleName) {
		super(context);
		this.carchController = carchController;
		// mContext must be an Activity here, or the cast throws ClassCastException.
		requestHandle = new BaseLoadRequestHandler((Activity) mContext, this);
		modelBean.setTitleName(titleName);
		modelBean.setHomeCarchController(this.carchController);
		modelBean.setBaseLoadRequestHandler(requestHandle);
	}

	@Override
	protected void setModelOther(int modelType) {
		// Types 1 to 4 and any other value all get the same adapter and a MATCH_PARENT layout
		// value.
		switch (modelType) {
		case 1:
		case 2:
		case 3:
		case 4:
			modelBean.setAdapterClass(LiveBigPictureAdapter.class);
			modelBean.setLayout(ListView.LayoutParams.MATCH_PARENT);
			break;
		default:
			modelBean.setAdapterClass(LiveBigPictureAdapter.class);
			modelBean.setLayout(ListView.LayoutParams.MATCH_PARENT);
			break;
		}
		modelBean.setNeedIndicator(false);
	}

	/**
	 * Deliberately empty, so tapping a live item starts nothing from this layout.
	 */
	@Override
	public void setItemClickListener(AdapterView<?> parent, View convertView,int position, long id) {
	}
	
	
	@Override
	public void onSuccess(Map<String, Object> requestData, String responseStr) {
		// The response body is passed on unparsed as the page content.
		ActivityUtils.startLiveHtmlActivity(responseStr, getContext());
	}
	
}
