/*
 * Shows a course module. When a course is tapped, it asks the controller for that course's
 * directory and opens the course screen from the parsed reply. The click handler and onSuccess are
 * linked through the request handler built in the constructor, which has this object as its
 * callback. The same controller and handler are also placed in modelBean for other parts of the
 * module to use.
 */
package com.pelvolix.mlds.business.home.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.home.adapter.CourseHoriAdapter;
import com.pelvolix.mlds.business.home.adapter.CourseListBigPictureAdapter;
import com.pelvolix.mlds.business.home.adapter.CourseTwoAdapter;
import com.pelvolix.mlds.business.home.bean.HomeCourseBean;
import com.pelvolix.mlds.business.home.controller.HomeCarchController;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.Map;

/**
 * 课程模块展示(水平流动)
 */
public class HomeCourseLayout extends ModelBaseLayout implements LoadRequesHandlerCallBack {
	
	
	private HomeCarchController carchController;



	protected BaseLoadRequestHandler requestHandle;
	public HomeCourseLayout(Context context, HomeCarchController carchController, String titleName) {
		super(context);
		this.carchController=carchController;
		// The cast requires an Activity context. Completed requests come back to this object's
		// onSuccess.
		requestHandle=new BaseLoadRequestHandler((Activity) mContext, this);
		modelBean.setTitleName(titleName);
		modelBean.setHomeCarchController(carchController);
		modelBean.setBaseLoadRequestHandler(requestHandle);
	}
	
	@Override
	protected void setModelOther(int modelType) {
		// Type 1 sets the horizontal course layout and adapter, and 2 the big-picture adapter at
		// match parent. Types 3 and 4 use the two-column adapter, and other values the horizontal
		// adapter. Cases 3, 4 and the default keep modelBean's existing layout.
		switch (modelType) {
		case 1:
			modelBean.setLayout(R.layout.home_model_horizontal_listview_course_layout);
			modelBean.setAdapterClass(CourseHoriAdapter.class);
			break;
		case 2:
			modelBean.setAdapterClass(CourseListBigPictureAdapter.class);
			modelBean.setLayout(ViewGroup.LayoutParams.MATCH_PARENT);
			break;
		case 3:
			modelBean.setAdapterClass(CourseTwoAdapter.class);
			break;
		case 4:
			modelBean.setAdapterClass(CourseTwoAdapter.class);
			break;
		default:
			modelBean.setAdapterClass(CourseHoriAdapter.class);
		}
		modelBean.setNeedIndicator(false);

	}
	
	
	@Override
	public void setItemClickListener(AdapterView<?> parent, View view,
			int position, long id) {
		// With no network, only a toast is shown and no directory request goes out.
		if (!PhoneUtils.isNetworkOk(mContext)) {
			ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		// The cast assumes that dataLists holds a HomeCourseBean at the tapped position.
		HomeCourseBean homeCourseBean=(HomeCourseBean)dataLists.get(position);
		carchController.requestScormDir(requestHandle,homeCourseBean.getMy_id());
	}


	@Override
	public void onSuccess(Map<String, Object> requestMap, String info) {
		// The controller parses the reply. A null result shows the request-error toast instead of
		// opening the course screen.
		ScormCategoryBean scormCategoryBean = carchController.parseScormDir(info);

		if(scormCategoryBean != null){
			ActivityUtils.startCourseActivity((Activity) mContext, scormCategoryBean, 0);
		} else {
			ToastUtils.show((Activity)mContext, R.string.common_request_exception);
		}
	}
	
	
	
}
