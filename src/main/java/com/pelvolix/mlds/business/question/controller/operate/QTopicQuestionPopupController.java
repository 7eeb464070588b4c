/*
 * Sends essence, close, top and delete operations for a question to the question endpoints through
 * RequestTask, and reports each reply with a toast plus a success update on the
 * QQuestionTopicPopup. The essence and top methods store their ynType in a field before sending,
 * and the matching handler reads it when the reply arrives. On failure, the essence and top
 * handlers use only local hint strings chosen by ynType, while the close and delete handlers
 * prefer the server's msg and fall back to the generic error.
 */
package com.pelvolix.mlds.business.question.controller.operate;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.view.operate.QQuestionTopicPopup;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

/**
 * Field initialization creates the four Handlers before the constructor body runs, so they bind to
 * the Looper of the constructing thread and their callbacks run there.
 */
public class QTopicQuestionPopupController {

	private Activity activity;

	private QQuestionTopicPopup popup;

	/**
	 * Written by requestionTop and read by topHandler; it holds only the most recent call's value.
	 */
	private String ynType_ding;

	/**
	 * Written by requestionJing and read by jingHandler; it holds only the most recent call's
	 * value.
	 */
	private String ynType_jing;

	public QTopicQuestionPopupController(Activity activity,
			QQuestionTopicPopup popup) {
		this.activity = activity;
		this.popup = popup;
	}

	/**
	 * 加精操作 网络请求回调
	 */
	private Handler jingHandler = new Handler(new Callback() {

		// what 1 is ignored, 3 holds the reply body as a String, 7 a BaseJson whose msg is shown,
		// and 4 and 8 the generic error; every branch returns true.
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				break;
			case 3:
				try {
					String code = JsonUtils.getKeyResult(((String) msg.obj),
							"code");
					if ("success".equals(code)) {
						if (ynType_jing.equals("Y")) {
							ToastUtils.show(activity,
									activity.getString(R.string.question_jing_success_cancle_hint));
						} else {
							ToastUtils.show(activity,
									activity.getString(R.string.question_jing_success_hint));
						}
						popup.setSuccessJingControl(ynType_jing);
					} else {
						// This failure path never reads the server's msg. The toast is always
						// question_jing_fail_hint, or its _cancle_ variant when ynType_jing is
						// "Y".
						if (ynType_jing.equals("Y")) {
							ToastUtils.show(activity,
									activity.getString(R.string.question_jing_fail_cancle_hint));
						} else {
							ToastUtils.show(activity,
									activity.getString(R.string.question_jing_fail_hint));
						}
					}
				} catch (Exception e) {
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
	 * 关闭操作 网络请求回调
	 */
	private Handler closedHandler = new Handler(new Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				break;
			case 3:
				try {
					String code = JsonUtils.getKeyResult(((String) msg.obj),
							"code");
					// On success the popup is told to close without any argument, since
					// requestionClosed sends no ynType.
					if ("success".equals(code)) {
						ToastUtils.show(
								activity,
								activity.getString(R.string.question_closed_success_hint));
						popup.setSuccessCloseControl();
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
	 * 置顶操作 网络请求回调
	 */
	private Handler topHandler = new Handler(new Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				break;
			case 3:
				// This parse has no surrounding try block, so an exception thrown while reading
				// the body or ynType_ding propagates out of handleMessage.
				String code = JsonUtils.getKeyResult(((String) msg.obj),
						"code");
				if ("success".equals(code)) {
					if (ynType_ding.equals("Y")) {
						ToastUtils.show(activity,
								activity.getString(R.string.question_ding_success_cancle_hint));
					} else {
						ToastUtils.show(activity,
								activity.getString(R.string.question_ding_success_hint));
					}
					// setSuccessDingControl receives the ynType sent with this request, read back
					// from ynType_ding.
					popup.setSuccessDingControl(ynType_ding);
				} else {
					// As in jingHandler, failure shows only the local fail hint chosen by
					// ynType_ding, never the server's msg.
					if (ynType_ding.equals("Y")) {
						ToastUtils.show(activity,
								activity.getString(R.string.question_ding_fail_cancle_hint));
					} else {
						ToastUtils.show(activity,
								activity.getString(R.string.question_ding_fail_hint));
					}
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
	 * 删除操作 网络请求回调
	 */
	private Handler delHandler = new Handler(new Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				break;
			case 3:
				try {
					String code = JsonUtils.getKeyResult(((String) msg.obj),
							"code");
					if ("success".equals(code)) {
						ToastUtils.show(
								activity,
								activity.getString(R.string.question_del_dis_success_hint));
						// The success toast reuses question_del_dis_success_hint, the same string
						// as the post-delete success text.
						popup.setSuccessDelControl();
					} else {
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
	 * 提问加精接口
	 */
	public void requestionJing(String businessId, String businessType, String ynType) {
		// Must precede RequestTask.task so the reply handler reads this call's ynType.
		this.ynType_jing = ynType;
		String url = RequestTask.getUrl("question/operateEssence");
		Map<String, Object> params = QuestionRequestParams.getOperateJing(
				businessId, businessType, ynType);
		RequestTask.task(url, params, jingHandler);
	}

	/**
	 * 问题关闭接口
	 */
	public void requestionClosed(String questionId) {
		// The close request is built from questionId alone; it sets no field, because
		// closedHandler reads none.
		String url = RequestTask.getUrl("question/operateClose");
		Map<String, Object> params = QuestionRequestParams
				.getOperateClosed(questionId);
		RequestTask.task(url, params, closedHandler);
	}

	/**
	 * 话题置顶接口
	 */
	public void requestionTop(String businessId, String businessType,
			String questionId, String ynType) {
		// Set before sending so that topHandler can pick its hint text and popup argument for this
		// call.
		this.ynType_ding = ynType;
		String url = RequestTask.getUrl("question/operateTop");
		Map<String, Object> params = QuestionRequestParams.getOperateTop(
				businessId, businessType, questionId, ynType);
		RequestTask.task(url, params, topHandler);
	}

	/**
	 * 话题删除接口
	 */
	public void requestionDel(String businessId, String businessType) {
		String url = RequestTask.getUrl("question/operateDelete");
		Map<String, Object> params = QuestionRequestParams.getOperateDel(
				businessId, businessType);
		// Returns at once; the result arrives later through delHandler.
		RequestTask.task(url, params, delHandler);
	}

}
