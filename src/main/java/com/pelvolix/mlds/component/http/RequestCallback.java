/*
 * Base callback for HTTP requests whose hooks do nothing by default. The exceptions are the
 * failure and dialog variants, which show a toast or show and dismiss a loading dialog, and which
 * print any exception instead of rethrowing it.
 */
package com.pelvolix.mlds.component.http;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;

/**
 * 回调的各个接口 未能满足需求一定要及时修改子父类
 * 
 */
public abstract class RequestCallback {

	protected void onStart() {
	}

	protected void onFinish() {
	}

	protected void onSuccess(BaseJson data) {
	}
	
	protected void onSuccess(BaseJson data,String url) {
	}

	protected void onFailure(String message, Context context) {
		try {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onNetError() {
	}

	protected void onProgress(int bytesWritten, int totalSize, int percent) {
	}
	
	public void onFailure(Dialog pd) {
		try {
			pd.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void onFailure(BaseLoadDialog pd) {
		try {
			pd.loadDialogDismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 下面为弹出dialog方法
	protected void onStart(Dialog pd) {
		try {
			// Shows the dialog only when it is not already showing, so repeated starts do not call
			// show() again.
			if (!pd.isShowing())
				pd.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onStart(BaseLoadDialog pd) {
		try {
			// BaseLoadDialog exposes isShowing as a field, not a method, and loadDialogShow() is
			// its show call.
			if (!pd.isShowing)
				pd.loadDialogShow();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onFinish(Dialog pd) {
		try {
			pd.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onFinish(BaseLoadDialog pd) {
		try {
			pd.loadDialogDismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
