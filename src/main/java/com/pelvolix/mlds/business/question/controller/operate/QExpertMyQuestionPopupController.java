/*
 * Sends close and delete requests for a question from a popup and turns each reply into a toast
 * and, on success, into a callback on the popup. Each public method passes an endpoint URL,
 * parameters from QuestionRequestParams and its own Handler to RequestTask.task. The Handler then
 * receives messages whose what code selects the branch. Both handlers use the activity for toasts
 * and the popup for success callbacks, and both are set in the constructor. The handlers are built
 * with the object, so their messages are handled on the Looper of the thread that creates the
 * controller.
 */
package com.pelvolix.mlds.business.question.controller.operate;

import android.app.Activity;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.view.operate.QQuestionExpertMyPopup;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

public class QExpertMyQuestionPopupController {
	//======类外属性=======
	private Activity activity;
	
	/**
	 * Gets setSuccessCloseControl or setSuccessDelControl only when the server's code field equals
	 * "success".
	 */
	private QQuestionExpertMyPopup popup;
	
	private String ynType_ding;
	
	private String ynType_jing;
	
	
	public QExpertMyQuestionPopupController(Activity activity, QQuestionExpertMyPopup popup) {
		this.activity = activity;
		this.popup = popup;
	}
	


	/**
	 * 请求问题关闭接口
	 * @param ques_id       问题id
	 */
	public void requestionClosed(String ques_id) {
		// No result is returned here; the outcome reaches closedHandler as messages.
		RequestTask.task(RequestTask.getUrl("question/operateClose"),
				QuestionRequestParams.getOperateClosed(ques_id),
				closedHandler);
	}
	
	/**
	 * Returning true consumes every message, so the Handler's own handleMessage never runs; codes
	 * 8 and 4 show the same generic error, and code 1 does nothing.
	 */
	private Handler closedHandler = new Handler(new Callback() {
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
					// For code 3, msg.obj must be the raw JSON string; a failed cast or parse
					// lands in the catch and shows the generic error.
					String json = (String)msg.obj;
					String code = JsonUtils.getKeyResult(json, "code");
					if ("success".equals(code)) {
						ToastUtils.show(activity,activity.getString(R.string.question_closed_success_hint ));
						popup.setSuccessCloseControl();
					} else {
						// On a non-success code the server's msg text wins, and the fixed
						// close-failure hint shows only when it is empty; for example
						// {"code":"fail","msg":""} shows the hint.
						String msg_hint = JsonUtils.getKeyResult(json, "msg");
						if (StringUtils.isEmpty(msg_hint)) {
							ToastUtils.show(activity,activity.getString(R.string.question_closed_fail_hint ));
						} else {
							ToastUtils.show(activity,msg_hint );
						}
					}
				} catch (Exception e) {
					ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				}
				break;
			case 7 :
				// For code 7, msg.obj is cast to BaseJson and its message is shown unchanged.
				ToastUtils.show(activity,((BaseJson)msg.obj).getMsg());
				break;

			default:
				break;
			}
			return true;
		}
	});
	
	
	
	/**
	 * 请求问题删除接口
	 * @param 	ques_id			问题id	
	 * 			ques_status		问题状态	
	 */
	public void requestionDel(String ques_id, String ques_status) {
		// Sends both id and status; the reply is handled in delHandler.
		RequestTask.task(RequestTask.getUrl("question/operateDelete"), 
				QuestionRequestParams.getOperateDel(ques_id, ques_status), 
				delHandler);
	}
	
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
						ToastUtils.show(activity,activity.getString(R.string.question_del_dis_success_hint ));
						popup.setSuccessDelControl();
					} else {
						String msg_hint = JsonUtils.getKeyResult(json, "msg");
						// Unlike the close path, an empty msg on delete failure falls back to the
						// generic unknown-error text, not to a delete-specific hint.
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
