/*
 * Process-wide singleton that fetches a survey's brief detail and either opens the detail screen
 * or refreshes an adapter with it. startRequest stores the id and context, shows a load dialog and
 * calls surveyRequestt. surveyHandler parses the reply into surveyDetailBean, then opens
 * SurveyDetailTwoActivity from SurveyActivity or SurveyMyActivity, or passes a clone to the
 * adapter when the context is already that screen. Because one instance is shared, each request
 * overwrites the id, context, dialog and last bean, and the context is cleared once a reply or
 * error arrives.
 */
package com.pelvolix.mlds.business.survey.controller;

import android.app.Activity;
import android.content.Context;

import cn.com.crc.mlearning.R;

import com.alibaba.fastjson.JSON;
import com.pelvolix.mlds.business.maket.controller.MallHandler;
import com.pelvolix.mlds.business.survey.bean.SurveyDetailBean;
import com.pelvolix.mlds.business.survey.view.SurveyActivity;
import com.pelvolix.mlds.business.survey.view.SurveyDetailTwoActivity;
import com.pelvolix.mlds.business.survey.view.SurveyMyActivity;
import com.pelvolix.mlds.common.base.model.dislayout.IadapteData;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.SurveyRequestParams;

//问卷调查多个界面共用一个SurveyDetailTwoController
public class SurveyDetailTwoController {
	
	private SurveyDetailTwoController(){
		
	}

	private static SurveyDetailTwoController controller;
	
	private Context context;
	private String surveyId = "";
	private IadapteData adapter;
	private BaseLoadDialog loadDialog = new BaseLoadDialog();

	public void setAdapter(IadapteData adapter) {
		this.adapter = adapter;
	}
	
	public SurveyDetailBean getSurveyDetailBean() {
		return surveyDetailBean;
	}

	/**
	 * Creates the instance on first call and returns the same one on every later call.
	 */
	public static SurveyDetailTwoController singleInstance() {
		if (controller == null) {
			synchronized (SurveyDetailTwoController.class) {
				if (controller == null) {
					controller = new SurveyDetailTwoController();
				}
			}
		}
		return controller;
	}

	public void startRequest(Context context, String id) {
		this.surveyId = id;
		// Without network, only the id is updated: no dialog is shown and no request is sent.
		if (PhoneUtils.isNetworkOk(context)) {
			this.context=context;
			loadDialog = new BaseLoadDialog();
			// The cast throws ClassCastException unless the context is an Activity.
			loadDialog.createLoadDialog((Activity) context);
			loadDialog.loadHint(ResourceUtils
					.getString(R.string.common_dialog_load_txt));
			loadDialog.loadDialogShow();
			surveyRequestt();
		} else {
			ToastUtils.show(context,
					ResourceUtils.getString(R.string.common_network_wrong));
		}
	}

	public void surveyRequestt() {
		// Reads the stored surveyId, so a direct call repeats the request for the last id given to
		// startRequest.
		RequestTask
				.task(RequestTask.getUrl("survey/surveyBrief"),
						SurveyRequestParams.surveyDetail(surveyId),
						surveyHandler);
	}

	public MallHandler surveyHandler = new MallHandler() {
		protected void handlerStart() {

		}

		protected void handlerCache() {

		};

		@Override
		public void handlerSuc(String jsonStr) {
			loadDialog.loadDialogDismiss();
			parseJsonForSurvey(jsonStr);
			// A null parse result opens nothing, but the context and dialog are still reset below.
			if(surveyDetailBean!=null){
				if(context instanceof SurveyActivity){
					ActivityUtils.startActivity(context,
							SurveyDetailTwoActivity.class, surveyDetailBean);
				}else
					if(context instanceof SurveyMyActivity){
						ActivityUtils.startActivity(context,
								SurveyDetailTwoActivity.class, surveyDetailBean);
					}
					else if(context instanceof SurveyDetailTwoActivity){
						// The adapter gets a cloned object rather than the bean held by this
						// singleton.
						SurveyDetailBean newDetail=(SurveyDetailBean)surveyDetailBean.clone();
						if(adapter!=null)
							adapter.adapteData(newDetail);
					}
			}
			// Clearing the context stops the singleton from keeping the activity after the reply,
			// and a fresh dialog replaces the dismissed one.
			context = null;
			loadDialog = new BaseLoadDialog();
		}

		@Override
		protected void handlerNewData() {

		};

		@Override
		protected void handlerError() {
			loadDialog.loadDialogDismiss();
			context = null;
			loadDialog = new BaseLoadDialog();
		}
	};
	/**
	 * Holds the last parsed detail returned by getSurveyDetailBean; each successful reply replaces
	 * it.
	 */
	private SurveyDetailBean surveyDetailBean;

	private void parseJsonForSurvey(String jsonStr) {
		// Overwrites the previous bean even when parsing yields null.
		surveyDetailBean = JSON.parseObject(jsonStr,
				SurveyDetailBean.class);
	}
	
	public void requestIsCanSurvey(BaseLoadRequestHandler canSurveyHandler,String surveyId) {
		canSurveyHandler.sendRequest(RequestTask.getUrl("survey/canSurvey"), RequestParams.get_IsCan_SURVEY(surveyId));
	}
	
	/**
	 * Same parsing as in SurveyController: the value under "result", or null when reading it
	 * throws.
	 */
	public String parseIsCanSurvey(String jsonStr) {
		try {
			return JsonUtils.getKeyResult(jsonStr, "result");
		} catch (Exception e) {
			return null;
		}
	}
}
