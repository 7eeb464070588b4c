/*
 * Deletes a question from its popup. requestionDel sends the id and status to the delete endpoint
 * through RequestTask, and delHandler turns the reply into a toast and, on success, calls
 * popup.setSuccessDelControl(). The activity and popup come from the constructor.
 */
package com.pelvolix.mlds.business.question.controller.operate;

import android.app.Activity;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.view.operate.QQuestionDelPopup;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

public class QQuestionDelPopupController {
	//======类外属性=======
	private Activity activity;
	
	private QQuestionDelPopup popup;
	

	
	public QQuestionDelPopupController(Activity activity, QQuestionDelPopup popup) {
		this.activity = activity;
		this.popup = popup;
	}
	


	/**
	 * 请求删除问题接口
	 * @param 	ques_id			问题id	
	 * 			ques_status		问题状态	
	 */
	public void requestionDel(String ques_id, String ques_status) {
		// The outcome is not returned; it arrives as messages in delHandler.
		RequestTask.task(RequestTask.getUrl("question/operateDelete"), 
				QuestionRequestParams.getOperateDel(ques_id, ques_status), 
				delHandler);
	}
	
	/**
	 * Code 3 carries the JSON string; codes 8 and 4 and any parse failure show the generic error,
	 * and code 7 shows the server's BaseJson message.
	 */
	private Handler delHandler = new Handler(new Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				break;
			case 8:
				ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				break;
			case 4:
				ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				break;
			case 3:
				try {
					String json = (String)msg.obj;
					String code = JsonUtils.getKeyResult(json, "code");
					if ("success".equals(code)) {
						// Uses question_del_que_success_hint, where the discussion and expert
						// delete controllers show question_del_dis_success_hint.
						ToastUtils.show(activity,activity.getString(R.string.question_del_que_success_hint ));
						popup.setSuccessDelControl();
					} else {
						String msg_hint = JsonUtils.getKeyResult(json, "msg");
						// An empty server msg falls back to the generic unknown-error text.
						if (StringUtils.isEmpty(msg_hint)) {
							ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
						} else {
							ToastUtils.show(activity,msg_hint );
						}
					}
				} catch (Exception e) {
					ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				}
				break;
				case 7 :
					ToastUtils.show(activity,((BaseJson)msg.obj).getMsg());
					break;
				default:
					break;
			}
			return true;
		}
	});
	
	
}
