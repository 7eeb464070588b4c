/*
 * Sends top, essence, delete and collect operations for a post to the question endpoints through
 * RequestTask. Each reply becomes a toast and, on success, a state update on the
 * QDiscussTopicPopup. Each public method builds its URL with RequestTask.getUrl and its parameters
 * with QuestionRequestParams, then passes its own Handler, so each reply goes to the handler for
 * its operation. The top, essence and collect methods first store their ynType in a field; the
 * matching handler reads that field later to choose the toast text and to pass to the popup.
 */
package com.pelvolix.mlds.business.question.controller.operate;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.view.operate.QDiscussTopicPopup;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

/**
 * The four Handler fields are built during field initialization, before the constructor body runs,
 * with no Looper argument. Each one therefore binds to the Looper of the thread that creates the
 * controller, and its callbacks run on that thread.
 */
public class QTopicDiscussPopupController {

	private Activity activity;

	private QDiscussTopicPopup popup;

	/**
	 * Written by requestionTop just before its request is sent, and read by topHandler when the
	 * reply arrives. It holds only the latest call's value, so if two top requests are in flight,
	 * both replies read the second ynType.
	 */
	private String ynType_ding;

	/**
	 * Same write-then-read pairing as ynType_ding, but between requestionJing and jingHandler.
	 */
	private String ynType_jing;

	/**
	 * Same pairing as ynType_ding, but between requestionCollect and collectHandler.
	 */
	private String ynType_collect;

	public QTopicDiscussPopupController(Activity activity,
			QDiscussTopicPopup popup) {
		this.activity = activity;
		this.popup = popup;
	}

	/**
	 * 回帖置顶与取消
	 */
	private Handler topHandler = new Handler(new Callback() {

		// Returning true marks every message as consumed. what 1 is ignored, 3 carries the reply
		// body as a String, 7 carries a BaseJson whose msg is shown, and 4 and 8 both show the
		// generic request error.
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				break;
			case 3:
				// Only the exact code "success" counts as success. Any other value, including
				// null, takes the failure branch below.
				String code = JsonUtils.getKeyResult(((String) msg.obj), "code");
				if ("success".equals(code)) {
					// A ynType of "Y" selects the _cancle_ variants of the hint strings; any other
					// value selects the plain ones.
					if (ynType_ding.equals("Y")) {
						ToastUtils.show(activity,
								activity.getString(R.string.question_ding_success_cancle_hint));
					} else {
						ToastUtils.show(activity,
								activity.getString(R.string.question_ding_success_hint));
					}
					// The popup changes only after the server confirms, and it receives the same
					// ynType that was sent. For example, a call with "N" that succeeds shows
					// question_ding_success_hint and then calls setSuccessDingControl("N").
					popup.setSuccessDingControl(ynType_ding);
				} else {
					// On failure, a non-empty msg from the server is shown as is. Only an empty
					// msg falls back to the local fail hint chosen by ynType.
					String result = JsonUtils.getKeyResult(((String) msg.obj),
							"msg");
					if (StringUtils.isEmpty(result)) {
						if (ynType_ding.equals("Y")) {
							ToastUtils.show(activity,
									activity.getString(R.string.question_ding_fail_cancle_hint));
						} else {
							ToastUtils.show(activity,
									activity.getString(R.string.question_ding_fail_hint));
						}
					} else {
						ToastUtils.show(activity, result);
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
				// This cast requires the sender to put a BaseJson in obj for what 7; any other
				// type throws ClassCastException here.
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
	 * 回帖加精与取消 网络请求回调
	 */
	private Handler jingHandler = new Handler(new Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				break;
			case 3:
				// The parse is wrapped, so any exception while reading the body or the ynType
				// becomes the generic error toast instead of escaping handleMessage.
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
						String result = JsonUtils.getKeyResult(
								((String) msg.obj), "msg");
						if (StringUtils.isEmpty(result)) {
							if (ynType_jing.equals("Y")) {
								ToastUtils.show(activity,
										activity.getString(R.string.question_jing_fail_cancle_hint));
							} else {
								ToastUtils.show(activity,
										activity.getString(R.string.question_jing_fail_hint));
							}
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
					// Delete carries no ynType, so its success text is fixed, and an empty server
					// msg falls back to the generic error rather than to an operation-specific
					// hint.
					if ("success".equals(code)) {
						ToastUtils.show(
								activity,
								activity.getString(R.string.question_del_dis_success_hint));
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
	 * 收藏操作 网络请求回调
	 */
	private Handler collectHandler = new Handler(new Callback() {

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
						// ynType_collect selects between the two texts here exactly as ynType_ding
						// does in topHandler, and is then passed to setSuccessCollectControl.
						if (ynType_collect.equals("Y")) {
							ToastUtils.show(activity,
									activity.getString(R.string.question_collect_success_cancle_hint));
						} else {
							ToastUtils.show(activity,
									activity.getString(R.string.question_collect_success_hint));
						}
						popup.setSuccessCollectControl(ynType_collect);
					} else {
						String result = JsonUtils.getKeyResult(
								((String) msg.obj), "msg");
						if (StringUtils.isEmpty(result)) {
							if (ynType_collect.equals("Y")) {
								ToastUtils.show(
										activity,
										activity.getString(R.string.question_collect_fail_cancle_hint));
							} else {
								ToastUtils.show(
										activity,
										activity.getString(R.string.question_collect_fail_hint));
							}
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
	 * 回帖置顶接口
	 */
	public void requestionTop(String businessId, String businessType,
			String questionId, String ynType) {
		// The field must be set before RequestTask.task so that the handler reads this call's
		// value when the reply comes back.
		this.ynType_ding = ynType;
		String url = RequestTask.getUrl("question/operateTop");
		Map<String, Object> params = QuestionRequestParams.getOperateTop(
				businessId, businessType, questionId, ynType);
		// The method returns without waiting; the outcome is reported only through topHandler.
		RequestTask.task(url, params, topHandler);
	}

	/**
	 * 回帖加精
	 */
	public void requestionJing(String businessId, String businessType, String ynType) {
		// Set before the request so that jingHandler can choose its texts for this call.
		this.ynType_jing = ynType;
		String url = RequestTask.getUrl("question/operateEssence");
		Map<String, Object> params = QuestionRequestParams.getOperateJing(
				businessId, businessType, ynType);
		RequestTask.task(url, params, jingHandler);
	}

	/**
	 * 删除回帖
	 */
	public void requestionDel(String businessId, String businessType) {
		String url = RequestTask.getUrl("question/operateDelete");
		Map<String, Object> params = QuestionRequestParams.getOperateDel(
				businessId, businessType);
		// No field is written here, because delHandler never reads a ynType.
		RequestTask.task(url, params, delHandler);
	}

	/**
	 * 收藏接口
	 */
	public void requestionCollect(String businessId, String ynType) {
		// Set before the request so that collectHandler can choose its texts for this call.
		this.ynType_collect = ynType;
		String url = RequestTask.getUrl("question/operateCollect");
		Map<String, Object> params = QuestionRequestParams
				.getOperateCollect(businessId, ynType);
		RequestTask.task(url, params, collectHandler);
	}

}
