/*
 * Shows an exam module as a full-width big-picture list and opens an exam detail screen for each
 * reply that reaches onSuccess. The click handler is empty, so requests come from other parts of
 * the module through the controller and handler that the constructor stores in modelBean. Each
 * such request's map must carry a "nature" entry, which onSuccess uses to tell simulated exams
 * apart from regular ones.
 */
package com.pelvolix.mlds.business.home.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.exam.bean.SimuExamDetailBean;
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
import com.pelvolix.mlds.business.exam.view.SimuExamDetailActivity;
import com.pelvolix.mlds.business.home.adapter.ExamBigPictureAdapter;
import com.pelvolix.mlds.business.home.controller.HomeCarchController;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.Map;

/**
 * 考试模块展示
 */
public class HomeExamLayout extends ModelBaseLayout implements LoadRequesHandlerCallBack {

	private HomeCarchController carchController;

	protected BaseLoadRequestHandler requestHandle;
	public HomeExamLayout(Context context, HomeCarchController carchController, String titleName) {
		super(context);
		this.carchController=carchController;
		// The context is cast to Activity, so it must be one. This object is the handler's
		// callback.
		requestHandle=new BaseLoadRequestHandler((Activity) mContext, this);
		modelBean.setTitleName(titleName);
		modelBean.setHomeCarchController(carchController);
		modelBean.setBaseLoadRequestHandler(requestHandle);
	}

	@Override
	protected void setModelOther(int modelType) {
		// All module types, known or not, get the same big-picture adapter at match-parent layout,
		// so modelType has no visible effect.
		switch (modelType) {
		case 1:
			modelBean.setAdapterClass(ExamBigPictureAdapter.class);
			modelBean.setLayout(ViewGroup.LayoutParams.MATCH_PARENT);
			break;
		case 2:
			modelBean.setAdapterClass(ExamBigPictureAdapter.class);
			modelBean.setLayout(ViewGroup.LayoutParams.MATCH_PARENT);
			break;
		case 3:
			modelBean.setAdapterClass(ExamBigPictureAdapter.class);
			modelBean.setLayout(ViewGroup.LayoutParams.MATCH_PARENT);
			break;
		case 4:
			modelBean.setAdapterClass(ExamBigPictureAdapter.class);
			modelBean.setLayout(ViewGroup.LayoutParams.MATCH_PARENT);
			break;
		default:
			modelBean.setAdapterClass(ExamBigPictureAdapter.class);
			modelBean.setLayout(ViewGroup.LayoutParams.MATCH_PARENT);
		}
		modelBean.setNeedIndicator(false);
	}
	
	
	/**
	 * Taps do nothing in this layout itself.
	 */
	@Override
	public void setItemClickListener(AdapterView<?> parent, View view,
			int position, long id) {

	}

	@Override
	public void onSuccess(Map<String, Object> requestMap, String info) {
		// nature "3" marks a simulated exam
		if(requestMap.get("nature").equals("3")){
			SimuExamDetailBean examDetail = JsonUtils.parseToObjectBean(info, SimuExamDetailBean.class);
			// A reply that parses to null shows the request-error toast and opens nothing.
			if(examDetail == null) {
				ToastUtils.show(mContext, R.string.common_request_exception);
				return;
			}
			ActivityUtils.startExamActivity(mContext,examDetail, SimuExamDetailActivity.class);
		}else{
			ExamDetailBean examDetail = JsonUtils.parseToObjectBean(info, ExamDetailBean.class);
			if(examDetail == null) {
				ToastUtils.show(mContext, R.string.common_request_exception);
				return;
			}
			ActivityUtils.startExamActivity(mContext,examDetail, ExamDetailActivity.class);
		}
	}
}
