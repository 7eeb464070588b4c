/*
 * Lists items of several kinds (course, train, path, survey, exam, gensee). The adapter and layout
 * are chosen by model type. A tap stores the item's type string in a field and sends the matching
 * detail request through a handler that calls back into this layout. onSuccess then reads that
 * stored type to decide how to parse the response and which screen to open. The type field is
 * therefore state shared between the tap and the callback: it must still hold the tapped item's
 * type when the response arrives. The constructor also passes the title, controller and handler to
 * the inherited model bean.
 */
package com.pelvolix.mlds.business.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.crc.mlearning.R;

import com.alibaba.fastjson.JSON;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
import com.pelvolix.mlds.business.home.adapter.ObliHoriAdapter;
import com.pelvolix.mlds.business.home.adapter.ObliListBigPictureAdapter;
import com.pelvolix.mlds.business.home.adapter.ObliTwoAdapter;
import com.pelvolix.mlds.business.home.bean.HomeObliBean;
import com.pelvolix.mlds.business.home.controller.HomeCarchController;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.live.controller.IntoLiveDetail;
import com.pelvolix.mlds.business.path.bean.PathDetailBean;
import com.pelvolix.mlds.business.survey.bean.SurveyDetailBean;
import com.pelvolix.mlds.business.survey.view.SurveyDetailActivity;
import com.pelvolix.mlds.business.survey.view.SurveyDetailTwoActivity;
import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage;
import com.pelvolix.mlds.business.train.controller.TrainParseJsonHandler;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;

import java.util.HashMap;
import java.util.Map;

public class HomeObliLayout extends ModelBaseLayout implements LoadRequesHandlerCallBack{
	protected BaseLoadRequestHandler requestHandle;
	private HomeCarchController carchController;
	/**
	 * Assigned on every networked tap, together with type.
	 */
	private HomeObliBean currentBean;
	private String pathUrl;
	/**
	 * Starts as an empty string, so a response arriving before any tap matches no branch in
	 * onSuccess.
	 */
	private String type="" ;
	public HomeObliLayout(Context context, HomeCarchController carchController,
			String titleName) {
		super(context);
		modelBean.setTitleName(titleName);
		this.carchController = carchController;
		// mContext must be an Activity here, or the cast throws ClassCastException.
		requestHandle = new BaseLoadRequestHandler((Activity) mContext, this);
		modelBean.setHomeCarchController(this.carchController);
		modelBean.setBaseLoadRequestHandler(requestHandle);
	}

	@Override
	protected void setModelOther(int modelType) {
		// Type 1 gets a horizontal doc layout and type 2 a full-width big-picture list. Types 3
		// and 4 only set ObliTwoAdapter and leave the layout as it was. Any other value only sets
		// ObliHoriAdapter.
		switch (modelType) {
		case 1:
			modelBean.setLayout(R.layout.home_model_horizontal_listview_doc_layout);
			modelBean.setAdapterClass(ObliHoriAdapter.class);
			break;
		case 2:
			modelBean.setAdapterClass(ObliListBigPictureAdapter.class);
			modelBean.setLayout(ListView.LayoutParams.MATCH_PARENT);
			break;
		case 3:
			modelBean.setAdapterClass(ObliTwoAdapter.class);
			break;

		case 4:
			modelBean.setAdapterClass(ObliTwoAdapter.class);
			break;
		default:
			modelBean.setAdapterClass(ObliHoriAdapter.class);
			break;
		}
		// The indicator is off whatever the model type.
		modelBean.setNeedIndicator(false);

	}

	@Override
	public void setItemClickListener(AdapterView<?> parent, View convertView,int position, long id) {
		// The network check runs before type is updated, so an offline tap leaves the previous
		// type in place.
		if(!PhoneUtils.isNetworkOk(mContext)) {
			ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
			return ;
		}
		HomeObliBean homeObliBean = (HomeObliBean) dataLists.get(position);
		type = homeObliBean.getType();
		currentBean = homeObliBean;
		//课程
		if (type.equals("course")) {
			// Each known type uses the item's my_id to call a different carchController request,
			// all over the same handler. An unknown type sends nothing.
			carchController.requestScormDir(requestHandle,homeObliBean.getMy_id());
			//培训
		} else if (type.equals("train")) {
			carchController.requestTrainDetail(requestHandle,homeObliBean.getMy_id());
			//道路
		} else if (type.equals("path")) {
			carchController.requestPathDetail(requestHandle,homeObliBean.getMy_id());
			//调查问卷
		} else if (type.equals("survey")) {
			carchController.requestIsCanSurvey(requestHandle,homeObliBean.getMy_id());
			//考试
		} else if (type.equals("exam")) {
			carchController.requestExamDetail(requestHandle,homeObliBean.getMy_id());
			//在线直播
		} else if (homeObliBean.getType().equals("gensee")) {
			// Unlike the other types, gensee builds its request here: a post map keyed
			// "train_class" goes along with the params from TrianRequestParams.liveDetail for the
			// same id.
			Map<String, Object> postParam = new HashMap<String, Object>();
			postParam.put("train_class",homeObliBean.getMy_id());
			requestHandle.sendRequest(RequestTask.getUrl("gensee/getGenseeDetail"), TrianRequestParams.liveDetail(homeObliBean.getMy_id()),postParam);
		}
	}
	
	
	@Override
	public void onSuccess(Map<String, Object> requestData, String responseStr) {
		// The branch is picked by the type stored at tap time, not by anything in the response.
		if (type.equals("course")) {
			ScormCategoryBean scormCategoryBean = carchController.parseScormDir(responseStr);
			// A null parse result means the response could not be turned into a course directory,
			// and the user gets a request-exception toast instead.
			if (scormCategoryBean != null) {
				ActivityUtils.startCourseActivity((Activity) mContext,
						scormCategoryBean,0);
			} else {
				ToastUtils
						.show((Activity) mContext, R.string.common_request_exception);
			}
		}else if (type.equals("train")) {
			// The parsed train data goes to CurrentUserRoleManage, which decides which detail
			// screen to enter.
			CurrentUserRoleManage.intoDetail((Activity) mContext,
					TrainParseJsonHandler.parseJson(responseStr));
		}else if (type.equals("path")) {
			PathDetailBean pathDetailBean = carchController.parsePathDir(responseStr);
			ActivityUtils.startPathDetailActivity(mContext, pathDetailBean);
		}else if (type.equals("survey")) {
			// The survey response is parsed directly with fastjson and opens
			// SurveyDetailTwoActivity.
			SurveyDetailBean surveyDetailBean = JSON.parseObject(responseStr, SurveyDetailBean.class);
			ActivityUtils.startActivity(mContext,SurveyDetailTwoActivity.class,surveyDetailBean);
		}else if (type.equals("exam")) {
			ExamDetailBean examDetailBean = carchController.parseExamDetailBean(responseStr);
			ActivityUtils.startExamActivity(mContext, examDetailBean,ExamDetailActivity.class);
		}else if (type.equals("gensee")) {
			// The "live" argument is passed as given to IntoLiveDetail together with the parsed
			// LiveBean.
			IntoLiveDetail.intoDetail((Activity) mContext,JsonUtils.parseToObjectBean(responseStr, LiveBean.class),"live");
		} 

	}
	
	/**
	 * Builds an intent for SurveyDetailActivity with the survey id, url, title and juanShouStr
	 * extras. It uses the "wait" survey tag string as surveyType and starts it for a result with
	 * request code 50010.
	 */
	private void startSurveyActivity(String surveyId,String url,String titleName,String juanShouStr) {
		Intent intent = new Intent(mContext, SurveyDetailActivity.class);
		intent.putExtra("surveyType",ResourceUtils.getString(R.string.survey_fragment_tag_wait));
		intent.putExtra("url", url);
		intent.putExtra("survey_id", surveyId);// 问卷id
		intent.putExtra("titleName", titleName);// 标题
		intent.putExtra("juanShouStr", juanShouStr);
		ActivityUtils.startActivityForResult((Activity)mContext, intent, 50010);
	}
	/**
	 * Shows a center popup with the common title, the given message and a close-survey button.
	 */
	private void showCannotSurvey(String message) {
		CenterPopupWindow cpw = new CenterPopupWindow(mContext, true, true);
		cpw.showPopup(cpw.getContentView());
		cpw.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
		cpw.getContent().setText(message);
		cpw.getRightBtn().setText(ResourceUtils.getString(R.string.survey_fragment_close_survey_hint));
		// The listener captures cpw itself, so tapping the button dismisses the same popup.
		cpw.getRightBtn().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				cpw.dismiss();
			}
		});
	}
}
