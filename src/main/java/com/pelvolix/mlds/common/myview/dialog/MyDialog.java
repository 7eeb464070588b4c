/*
 * Loading dialog showing a message text. Touches outside do not close it, while the back key
 * closes it and runs the callback set by setDismissImpl, treating this as the user cancelling.
 */
package com.pelvolix.mlds.common.myview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.shortvideo.view.myview.DialogForWlzx;

/**
 * 加载框：转圈加提示文字；按返回键关闭，并通知 DialogDismissImpl（用户取消）
 */
public class MyDialog extends Dialog {

	private TextView messageText;
	private DialogDismissImpl dismissImpl;

	public MyDialog(Context context) {
		// Uses the app's MyDialog style and the loading layout, from which the message view is
		// found once here.
		super(context, R.style.MyDialog);
		setContentView(R.layout.common_myview_dialog_loading);
		messageText = (TextView) findViewById(R.id.message);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * 设置提示文字
	 */
	public void setMessageText(String message) {
		messageText.setText(message);
	}

	/**
	 * 设置用户按返回键关闭加载框时的回调
	 */
	public void setDismissImpl(DialogDismissImpl dismissImpl) {
		this.dismissImpl = dismissImpl;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 回调只执行一次，随后清除
		if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
			if (null != dismissImpl) {
				dismissImpl.dismissControll();
				dismissImpl = null;
			}
			// The dialog is closed even when no callback is set; returning true keeps the key from
			// going to the dialog's default handling.
			dismiss();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 用户取消加载框的回调，与短视频加载框的同名回调是同一种
	 */
	public interface DialogDismissImpl extends DialogForWlzx.DialogDismissImpl {
	}
}
