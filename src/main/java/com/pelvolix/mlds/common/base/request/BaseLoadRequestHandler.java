/*
 * Sends HTTP requests through RequestTask with a loading dialog and turns the result codes the
 * handler receives into UI actions. Each sendRequest overload first checks connectivity, showing a
 * toast and returning if offline, then hands the URL, parameters and handler to RequestTask. In
 * the handler, code 1 shows the dialog and 3 passes the response string with resultParams to
 * onSuccess. Codes 4, 7 and 8 toast an error, dismiss the dialog and call onError when the
 * callback is a LoadRequesHandlerCallBack2, and codes 5, 6 and 17 dismiss it. Setter flags adjust
 * dialog and callback behaviour.
 */
package com.pelvolix.mlds.common.base.request;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import cn.com.crc.mlearning.R;

import com.loopj.android.http.RequestParams;
import com.pelvolix.mlds.business.newhome.Interfaces.LoadRequesHandlerCallBack2;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>Title:带加载框的网络请求 </p>
 */
public class BaseLoadRequestHandler {

	protected Activity context;
	/**
	 * When true, the dialog stays open on codes 3, 5 and 6; error codes and 17 still dismiss it.
	 */
	private boolean connShowDialog = false;
	private LoadRequesHandlerCallBack callBack;
	/**
	 * When false, code 3 skips onSuccess; set through removeHandler.
	 */
	private boolean isCallBack = true;
	/**
	 * Toast guard: code 1 resets it to false, and the first toast for code 4 or 7 sets it to true,
	 * so later 4 or 7 messages before the next code 1 show no toast; code 8 ignores it.
	 */
	private AtomicBoolean isShow = new AtomicBoolean(false);
	/**
	 * Handed back unchanged to onSuccess; the two-argument sendRequest leaves it as it was, so it
	 * keeps the previous request's value or null.
	 */
	protected Map<String, Object> resultParams;
	private boolean noNeedLoading;
	private AfterRefreshUI afterRefreshUI;

	//加载页面
	public BaseLoadDialog loadDialog;

	public BaseLoadRequestHandler(Activity context, LoadRequesHandlerCallBack callBack) {
		super();
		this.context = context;
		this.callBack = callBack;

		if (loadDialog == null) {
			loadDialog = new BaseLoadDialog();
			// The dialog is bound to the given Activity and shared by every request sent through
			// this handler.
			loadDialog.createLoadDialog(context);
		}
	}

	public void sendRequest(String url, Map<String, Object> map) {
		if (!PhoneUtils.isNetworkOk(context)) {
			// 检测网络连接
			ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		// Only this overload passes afterRefreshUI on, and it does so through a static RequestTask
		// setter rather than per request.
		if (afterRefreshUI != null) {
			RequestTask.setAfterRefreshUI(afterRefreshUI);
		}
		RequestTask.task(url, map, handler);
	}

	public void sendRequest(String url, Map<String, Object> map, Map<String, Object> resultParams) {
		if (!PhoneUtils.isNetworkOk(context)) {
			// 检测网络连接
			ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}

		this.resultParams = resultParams;
		RequestTask.task(url, map, handler);
	}

	public void sendRequest(String url, RequestParams params, Map<String, Object> resultParams) {
		if (!PhoneUtils.isNetworkOk(context)) {
			// 检测网络连接
			ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}

		this.resultParams = resultParams;
		// RequestParams requests go through RequestTask.httpParams instead of task.
		RequestTask.httpParams(url, params, handler);
	}

	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 8:// 网络超时
					ToastUtils.show(context, ResourceUtils.getString(R.string.request_timeout_error));
					loadDialog.loadDialogDismiss();
					if (callBack instanceof LoadRequesHandlerCallBack2) {
						((LoadRequesHandlerCallBack2) callBack).onError();
					}
					break;
				case 4:// 网络错误
					loadDialog.loadDialogDismiss();
					// Example: after code 1 resets the flag, a first code 4 toasts and sets it
					// true; a second code 4 fails the compareAndSet and shows nothing.
					if (isShow.compareAndSet(false, true)) {
						ToastUtils.show(context, ResourceUtils.getString(R.string.request_unknown_error));
					}

					if (callBack instanceof LoadRequesHandlerCallBack2) {
						((LoadRequesHandlerCallBack2) callBack).onError();
					}

					break;
				case 3:
					// 请求成功
					if (!connShowDialog) {
						loadDialog.loadDialogDismiss();
					}

					if (isCallBack) {
						// msg.obj must be the response String, and callBack must be non-null here.
						callBack.onSuccess(resultParams, (String) msg.obj);
					}
					break;
				case 1:
					isShow.compareAndSet(true, false);
					// noNeedLoading true suppresses the dialog but still resets the toast guard.
					if (!noNeedLoading) {
						// 开始加载
						loadDialog.loadDialogShow();
					}

					break;
				case 17:
					loadDialog.loadDialogDismiss();
					break;
				case 5:
				case 6:
					if (!connShowDialog) {
						loadDialog.loadDialogDismiss();
					}
					break;
				case 7:
					// Code 7 carries a BaseJson; its server message is shown when non-empty,
					// otherwise the generic unknown-error text.
					BaseJson baseJson = (BaseJson) msg.obj;
					String errorInfo = baseJson.getMsg();
					if (isShow.compareAndSet(false, true)) {
						if (StringUtils.isEmpty(errorInfo)) {
							ToastUtils.show(context, ResourceUtils.getString(R.string.request_unknown_error));
						} else {
							ToastUtils.show(context, ((BaseJson) msg.obj).getMsg());
						}
					}
					loadDialog.loadDialogDismiss();
					if (callBack instanceof LoadRequesHandlerCallBack2) {
						((LoadRequesHandlerCallBack2) callBack).onError();
					}
					break;
				default:
			}
		}

	};

	/**
	 * 是 否 显示加载框
	 * @param connShowDialog
	 */
	public void setConnShowDialog(boolean connShowDialog) {
		this.connShowDialog = connShowDialog;
	}

	public boolean isConnShowDialog() {
		return connShowDialog;
	}

	/**
	 * 是 否 回调请求成功的结果
	 * @param isCallBack
	 */
	public void removeHandler(boolean isCallBack) {
		// Despite the name, this only switches success callbacks on or off and leaves the handler
		// in place.
		this.isCallBack = isCallBack;
	}

	/**
	 * 是 否 显示加载框Ui
	 * @param noNeedLoading
	 */
	public void setNoNeedLoading(boolean noNeedLoading) {
		this.noNeedLoading = noNeedLoading;
	}

	public boolean getNoNeedLoading() {
		return noNeedLoading;
	}

	/**
	 * 设置刷新Ui的回调
	 * @param afterRefreshUI
	 */
	public void setAfterRefreshUI(AfterRefreshUI afterRefreshUI) {
		this.afterRefreshUI = afterRefreshUI;
	}

	/**
	 * Callback stored through setAfterRefreshUI and passed to RequestTask by the two-argument
	 * sendRequest.
	 */
	public interface AfterRefreshUI {
		void refrshUI(Object... params);
	}
}
