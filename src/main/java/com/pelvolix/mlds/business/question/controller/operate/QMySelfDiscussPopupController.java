/*
 * Drives the delete and collect actions of a discussion popup. Each public method starts a request
 * through RequestTask with its own Handler, and that Handler maps the reply to toasts and popup
 * callbacks. Collect is a toggle: its direction is kept in ynType_collect between the request and
 * its reply, so the handler can pick the matching success or failure text and pass the same value
 * back to the popup. The activity and popup come from the constructor and are shared by both
 * handlers.
 */
package com.pelvolix.mlds.business.question.controller.operate;

import android.app.Activity;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.view.operate.QDiscussMyselfPopup;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

public class QMySelfDiscussPopupController {
	//======类外属性=======
	private Activity activity;
	
	private QDiscussMyselfPopup popup;
	
	/**
	 * Written by requestionCollect before the request starts and read by collectHandler when the
	 * reply arrives, so it holds the value of the latest collect call.
	 */
	private String ynType_collect;//是否接口请求传值用  N:收藏，Y：取消收藏
	
	private String ynType_jing;
	
	private String ynType_ding;

	
	public QMySelfDiscussPopupController(Activity activity, QDiscussMyselfPopup popup) {
		this.activity = activity;
		this.popup = popup;
	}
	
	

	/**
	 * 请求问题删除接口
	 * @param 	ques_id			问题id	
	 * 			ques_status		问题状态	
	 */
	public void requestionDel(String ques_id, String ques_status) {
		RequestTask.task(RequestTask.getUrl("question/operateDelete"), 
				QuestionRequestParams.getOperateDel(ques_id, ques_status), 
				delHandler);
	}
	
	/**
	 * Codes 8 and 4 give the generic error, code 3 parses the JSON body, and code 7 shows the
	 * BaseJson message; code 1 is ignored.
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
						ToastUtils.show(activity,activity.getString(R.string.question_del_dis_success_hint ));
						// Called only after the success toast, and only for code "success".
						popup.setSuccessDelControl();
					} else {
						String msg_hint = JsonUtils.getKeyResult(json, "msg");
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
	
	
	/**
	 * 请求问题收藏接口
	 * @param ques_id	问题id
	 *        ynType	Y： 已收藏，请点击取消收藏	N：未收藏，请点击收藏
	 */
	public void requestionCollect(String ques_id, String ynType) {
		// Saved before the request goes out, because the reply handler has no other way to know
		// which direction was asked for.
		this.ynType_collect = ynType;
		RequestTask.task(RequestTask.getUrl("question/operateCollect"), 
				QuestionRequestParams.getOperateCollect(ques_id,ynType), 
				collectHandler);
	}
	
	/**
	 * Returns true for every message, so no further Handler dispatch happens.
	 */
	private Handler collectHandler = new Handler(new Callback() {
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
						// ynType is the state before the click, so success with "Y" means the item
						// was un-collected. For example, "N" shows the collect-success hint and
						// then calls setSuccessCollectControl("N").
						if (ynType_collect.equals("Y")) {//Y： 已收藏，请点击取消收藏	N：未收藏，请点击收藏
							ToastUtils.show(activity,activity.getString(R.string.question_collect_success_cancle_hint ));
						} else {
							ToastUtils.show(activity,activity.getString(R.string.question_collect_success_hint ));
						}
						// The popup receives the value that was sent, not the resulting state.
						popup.setSuccessCollectControl(ynType_collect);
					} else {
						String msg_hint = JsonUtils.getKeyResult(json, "msg");
						if (StringUtils.isEmpty(msg_hint)) {
							// The failure text is also chosen by direction, but only when the
							// server's msg is empty; otherwise the server text is shown.
							if (ynType_collect.equals("Y")) {//Y： 已收藏，请点击取消收藏	N：未收藏，请点击收藏
								ToastUtils.show(activity,activity.getString(R.string.question_collect_fail_cancle_hint ));
							} else {
								ToastUtils.show(activity,activity.getString(R.string.question_collect_fail_hint ));
							}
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
			default:
				break;
			}
			return true;
		}
	});
	
}
