/*
 * Sends the question actions from the more popup (collect, essence mark, close and delete) and
 * reports each reply with a toast. Collect and essence share the ynType field that their handlers
 * read, and each such request wraps its reply in a one-off handler that restores its own flag
 * before forwarding the message. Close and delete need no flag and get a handler built per call
 * around the hint to show. On a success code every action calls setSuccessUIControl on the popup.
 */
package com.pelvolix.mlds.business.question.controller.home;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.view.main.QMorePopupWindow;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

/**
 * QHomeMoreController 类描述： 首页更多操作控制器 
 */
public class QHomeMoreController {
	private Activity activity;
	/**
	 * Holds the flag of the reply being handled and is shared by both handlers. Each request's
	 * reply sets it back to that request's flag before the shared handler reads it.
	 */
	private String ynType;
	private QMorePopupWindow qMorePopupWindow;

	public QHomeMoreController(Activity activity,QMorePopupWindow qMorePopupWindow) {
		this.activity = activity;
		this.qMorePopupWindow = qMorePopupWindow;
	}

	/**
	 * Bound to the looper of the thread building the controller. ynType "Y" picks the cancel hints
	 * and any other value the collect hints; a null ynType throws inside the try and shows the
	 * generic error toast. Case 7 expects a BaseJson in msg.obj.
	 */
	private Handler collectHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3:// 返回数据成功
				try {
					String backCode = JsonUtils.getKeyResult((String) msg.obj, "code");
					// Only a code equal to "success" counts; any other value falls to the fail
					// hints.
					if("success".equals(backCode)){
						if(ynType.equals("Y")){//取消收藏
							ToastUtils.show(activity,activity.getString(R.string.question_collect_success_cancle_hint));
						}else{
							ToastUtils.show(activity,activity.getString(R.string.question_collect_success_hint));
						}
						qMorePopupWindow.setSuccessUIControl();
						
					}else{
						if(ynType.equals("Y")){//取消收藏
							ToastUtils.show(activity,activity.getString(R.string.question_collect_fail_cancle_hint));
						}else{
							ToastUtils.show(activity,activity.getString(R.string.question_collect_fail_hint));
						}
					}
				} catch (Exception e) {
					ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				}
				break;
			case 1:
				
				break;
			case 4:
				ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				break;
			case 8:
				
				ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				break;
			case 7:
				
				ToastUtils.show(activity, ((BaseJson)msg.obj).getMsg());
				break;
			}
			return true;
		}
	});
	
	
	/**
	 * 问题收藏请求
	 * @param questionId
	 * @param ynType
	 */
	public void requestionCollect(String questionId,String ynType) {
		// Kept with this request so its reply is read against its own flag.
		this.ynType = ynType;
		final String requestYnType = ynType;
		RequestTask.task(RequestTask.getUrl("question/operateCollect"), 
				QuestionRequestParams.getOperateCollect(questionId, ynType),new Handler(new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						// dispatchMessage runs collectHandler's callback at once on this thread,
						// so it reads the flag set here. Example: collect with "N", then cancel
						// with "Y" before either reply; the first reply resets ynType to "N" and
						// shows the collect hint, not the cancel hint.
						QHomeMoreController.this.ynType = requestYnType;
						collectHandler.dispatchMessage(msg);
						return true;
					}
				}));
	}
	
	private Handler jingHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3:// 返回数据成功
				try {
					String backCode = JsonUtils.getKeyResult((String) msg.obj, "code");
					if("success".equals(backCode)){
						if(ynType.equals("Y")){//取消精
							ToastUtils.show(activity,activity.getString(R.string.question_jing_success_cancle_hint));
						}else{
							ToastUtils.show(activity,activity.getString(R.string.question_jing_success_hint));
						}
						qMorePopupWindow.setSuccessUIControl();
					}else{
						if(ynType.equals("Y")){//取消精
							ToastUtils.show(activity,activity.getString(R.string.question_jing_fail_cancle_hint));
						}else{
							ToastUtils.show(activity,activity.getString(R.string.question_jing_fail_hint));
						}
					}
				} catch (Exception e) {
					ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				}
				break;
			case 1:
				
				break;
			case 4:
				ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				break;
			case 8:
				ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				break;
			case 7:
				
				ToastUtils.show(activity, ((BaseJson)msg.obj).getMsg());
				break;
			}
			return true;
		}
	});
	
	
	/**
	 * 回复或评论--精
	 * @param tagbleId
	 * @param tagbleType
	 * @param ynType
	 */
	public void requestionJing(String tagbleId,String tagbleType,String ynType) {
		// Kept with this request so its reply is read against its own flag.
		this.ynType = ynType;
		final String requestYnType = ynType;
		RequestTask.task(RequestTask.getUrl("question/operateEssence"), 
				QuestionRequestParams.getOperateJing(tagbleId, tagbleType,ynType),new Handler(new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						// Same restore-then-forward step as in requestionCollect, here feeding
						// jingHandler.
						QHomeMoreController.this.ynType = requestYnType;
						jingHandler.dispatchMessage(msg);
						return true;
					}
				}));
	}

	/**
	 * Reply of the close and delete requests. A "success" code shows the given hint; any other
	 * code shows the server's msg, or the generic error when it is empty. Cases 4, 7 and 8 as
	 * above.
	 */
	private Handler doneHandler(final int successHint) {
		// A new handler per call, so close and delete replies share no state; what values other
		// than 3, 4, 7 and 8 are ignored.
		return new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 3:// 返回数据成功
					try {
						String backCode = JsonUtils.getKeyResult((String) msg.obj, "code");
						if("success".equals(backCode)){
							ToastUtils.show(activity,activity.getString(successHint));
							qMorePopupWindow.setSuccessUIControl();
						}else{
							// Example: code "fail" with an empty msg shows request_unknown_error,
							// while a non-empty msg is shown as the server sent it.
							String result = JsonUtils.getKeyResult((String) msg.obj, "msg");
							ToastUtils.show(activity, StringUtils.isEmpty(result) ? ResourceUtils.getString(R.string.request_unknown_error) : result);
						}
					} catch (Exception e) {
						ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
					}
					break;
				case 4:
				case 8:
					ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
					break;
				case 7:
					ToastUtils.show(activity, ((BaseJson)msg.obj).getMsg());
					break;
				}
				return true;
			}
		});
	}

	/**
	 * 问题关闭请求
	 * @param questionId
	 */
	public void requestionClosed(String questionId) {
		// Only the hint resource differs from the delete request; both replies go through
		// doneHandler.
		RequestTask.task(RequestTask.getUrl("question/operateClose"),
				QuestionRequestParams.getOperateClosed(questionId), doneHandler(R.string.question_closed_success_hint));
	}

	/**
	 * 删除请求
	 * @param businessId
	 * @param businessType
	 */
	public void requestionDel(String businessId,String businessType) {
		RequestTask.task(RequestTask.getUrl("question/operateDelete"),
				QuestionRequestParams.getOperateDel(businessId, businessType), doneHandler(R.string.question_del_dis_success_hint));
	}

}
