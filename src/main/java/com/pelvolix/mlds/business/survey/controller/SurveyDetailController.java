/*
 * Sends survey submission and completion-check requests and reports the completion result back to
 * the owning SurveyDetailActivity. commitSurvey gives the reply to the caller's handler, while
 * requestSurveyIsFinish uses the internal handler, which shows the activity's load dialog on
 * message 1 and on messages 3, 7 and 4 dismisses it and reports success or failure.
 */
package com.pelvolix.mlds.business.survey.controller;

import android.os.Handler;
import android.os.Message;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.survey.view.SurveyDetailActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import org.json.JSONObject;

//问题问卷的相关网络请求
public class SurveyDetailController implements SimpleActivity.SimpleControllerImpl {
	
	private SurveyDetailActivity activity;
	
	public SurveyDetailController(SurveyDetailActivity activity) {
		this.activity = activity;
	}
	
	public void commitSurvey(String id,String data,Handler handler){
		RequestTask.task(RequestTask.getUrl("survey/saveSurvey"),
				RequestParams.get_commit_SURVEY(id,data), handler);
	}
	
	public void requestSurveyIsFinish(String id){
		RequestTask.task(RequestTask.getUrl("survey/isFinished"),
				RequestParams.get_isFinish_SURVEY(id), finishSurveyHandler);
	}
	
	public String parseSurvey(String jsonStr){
		try {
			// getString throws when "url" is missing, so both a missing key and bad JSON end up
			// returning null.
			return new JSONObject(jsonStr).getString("url");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Built during field initialisation, so it is bound to the looper of the thread that
	 * constructs the controller.
	 */
	private Handler finishSurveyHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				activity.loadDialog.loadDialogShow();
				break;
			case 3:
				activity.loadDialog.loadDialogDismiss();
				// On message 3 msg.obj is read as the raw response string, and its "result" value
				// goes to the activity.
				activity.finishSurveySuccess(JsonUtils.getKeyResult((String) msg.obj, "result"));
				break;
			case 7:
				activity.loadDialog.loadDialogDismiss();
				activity.finishSurveyFail();
				// On message 7 msg.obj is expected to be a BaseJson, and its message is shown to
				// the user.
				ToastUtils.show(activity, ((BaseJson)msg.obj).getMsg());
				break;
			case 4:
				activity.loadDialog.loadDialogDismiss();
				activity.finishSurveyFail();
				ToastUtils.show(activity, ResourceUtils.getString(R.string.common_request_exception));
				break;
			default:
				break;
			}
			// True is returned for every message, handled or not, so the handler consumes it.
			return true;
		}
	});
	
}
