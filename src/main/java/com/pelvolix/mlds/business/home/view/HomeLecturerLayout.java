/*
 * Shows a lecturer module. Tapping a lecturer requests that lecturer's info through the
 * controller, and the parsed reply opens the lecturer info screen. The click handler sends through
 * the request handler built in the constructor, and that handler calls onSuccess here with the
 * reply. Unlike the course or document modules, this layout stores only the title in modelBean,
 * not the controller or handler.
 */
package com.pelvolix.mlds.business.home.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.home.adapter.LecturerHoriAdapter;
import com.pelvolix.mlds.business.home.adapter.LecturerTwoAdapter;
import com.pelvolix.mlds.business.home.bean.HomeLectureInfoBean;
import com.pelvolix.mlds.business.home.bean.HomeLecturerBean;
import com.pelvolix.mlds.business.home.controller.HomeCarchController;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.Map;

/**
 * 讲师模块展示(水平流动)
 */
public class HomeLecturerLayout extends ModelBaseLayout implements LoadRequesHandlerCallBack {


	private HomeCarchController carchController;



	protected BaseLoadRequestHandler requestHandle;
	public HomeLecturerLayout(Context context, HomeCarchController carchController, String titleName) {
		super(context);
		this.carchController=carchController;
		// The cast requires an Activity context. Replies from this handler come back to onSuccess.
		requestHandle=new BaseLoadRequestHandler((Activity) mContext, this);
		modelBean.setTitleName(titleName);
	}

	@Override
	protected void setModelOther(int modelType) {
		switch (modelType) {
		case 1:
			modelBean.setLayout(R.layout.home_model_horizontal_listview_lecture_layout);
			modelBean.setAdapterClass(LecturerHoriAdapter.class);
			break;
		case 2:
			modelBean.setLayout(R.layout.home_model_horizontal_listview_lecture_layout);
			modelBean.setAdapterClass(LecturerHoriAdapter.class);
			// The page item size is read from dataLists at configuration time, so it equals the
			// item count at that moment, for example 0 while the list is still empty.
			modelBean.setPageItemSize(dataLists.size());
			modelBean.setLayout(R.layout.home_model_horizontal_listview_course_layout);
			// The call into case 1 runs last, so its lecture layout and horizontal adapter replace
			// the layout set just above. Case 1 also calls setNeedIndicator, and it is then called
			// again here. The page item size set above stays in place.
			setModelOther(1);
			break;
		case 3:
			// Types 3 and 4 use the two-column adapter and keep modelBean's existing layout. The
			// default uses the horizontal adapter, also without touching the layout.
			modelBean.setAdapterClass(LecturerTwoAdapter.class);
			break;
		case 4:
			modelBean.setAdapterClass(LecturerTwoAdapter.class);
			break;
		default:
			modelBean.setAdapterClass(LecturerHoriAdapter.class);
		}
		modelBean.setNeedIndicator(false);
	}


	@Override
	public void setItemClickListener(AdapterView<?> parent, View view,
			int position, long id) {
		// With no network, a toast is shown and no info request is sent.
		if (!PhoneUtils.isNetworkOk(mContext)) {
			ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		// The cast assumes that dataLists holds HomeLecturerBean entries.
		HomeLecturerBean homeLecturerBean=(HomeLecturerBean)dataLists.get(position);
		carchController.requestLectureInfo(requestHandle,homeLecturerBean.getMy_id());
	}


	@Override
	public void onSuccess(Map<String, Object> requestMap, String info) {
		// The controller parses the reply. A null bean shows the request-error toast instead of
		// the info screen.
		HomeLectureInfoBean lectureInfoBean = carchController.parseLectureInfo(info);

		if(lectureInfoBean != null){
			ActivityUtils.startLectureInfoActivity((Activity)mContext, lectureInfoBean, 0);
		} else {
			ToastUtils.show((Activity)mContext, R.string.common_request_exception);
		}
	}
}
