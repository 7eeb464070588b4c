/*
 * Sends a delete request for a reply to the question/operateDelete endpoint through RequestTask.
 * When the answer comes back, delHandler shows a toast and, if the returned code is "success",
 * calls setSuccessDelControl on the QReplyTopicPopup. The controller keeps no per-request state,
 * so several deletes can be sent without one overwriting another's data. Because delHandler is
 * created during field initialization, it binds to the Looper of the thread that constructs the
 * controller.
 */
package com.pelvolix.mlds.business.question.controller.operate;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.view.operate.QReplyTopicPopup;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

public class QTopicReplyPopupController {

	private Activity activity;

	private QReplyTopicPopup popup;

	public QTopicReplyPopupController(Activity activity,
			QReplyTopicPopup popup) {
		this.activity = activity;
		this.popup = popup;
	}

	/**
	 * 删除回帖操作 网络请求回调
	 */
	private Handler delHandler = new Handler(new Callback() {

		// what 1 is ignored, 3 carries the reply body as a String, 7 a BaseJson whose msg is
		// shown, and 4 and 8 the generic error; true is returned in every case.
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				break;
			case 3:
				try {
					String code = JsonUtils.getKeyResult(((String) msg.obj),
							"code");
					// Only the exact code "success" updates the popup; any other value, including
					// null, is treated as failure.
					if ("success".equals(code)) {
						ToastUtils.show(
								activity,
								activity.getString(R.string.question_del_dis_success_hint));
						popup.setSuccessDelControl();
					} else {
						// A non-empty server msg is shown as is; an empty one falls back to
						// request_unknown_error.
						String result = JsonUtils.getKeyResult(
								((String) msg.obj), "msg");
						if (StringUtils.isEmpty(result)) {
							ToastUtils.show(
									activity,
									ResourceUtils
											.getString(R.string.request_unknown_error));
						} else {
							ToastUtils.show(activity, result);
						}
					}
				} catch (Exception e) {
					// Any exception from parsing the body is reported as the generic error and
					// does not escape the handler.
					ToastUtils.show(
							activity,
							ResourceUtils
									.getString(R.string.request_unknown_error));
				}
				break;
			case 4:
				ToastUtils.show(
						activity,
						ResourceUtils
								.getString(R.string.request_unknown_error));
				break;
			case 7:
				ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
				break;
			case 8:
				ToastUtils.show(
						activity,
						ResourceUtils
								.getString(R.string.request_unknown_error));
				break;
			}
			return true;
		}
	});

	/**
	 * 删除回帖操作接口
	 */
	public void requestionDel(String businessId, String businessType) {
		String url = RequestTask.getUrl("question/operateDelete");
		Map<String, Object> params = QuestionRequestParams.getOperateDel(
				businessId, businessType);
		// The call returns without waiting; the popup changes only when delHandler receives a
		// success reply.
		RequestTask.task(url, params, delHandler);
	}

}
