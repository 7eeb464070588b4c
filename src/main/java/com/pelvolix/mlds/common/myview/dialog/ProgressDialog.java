/*
 * Dialog with a progress bar and a percent label that setProgress keeps in step; touches outside
 * do not close it.
 */
package com.pelvolix.mlds.common.myview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

/**
 * 带进度条的等待框（进度 0～100）
 */
public class ProgressDialog extends Dialog {

	private ProgressBar progressBar;
	private TextView percentText;

	public ProgressDialog(Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.common_myview_dialog_progress);
		progressBar = (ProgressBar) findViewById(R.id.dialog_progress_bar);
		percentText = (TextView) findViewById(R.id.dialog_progress_percent);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * @param progress 0～100
	 */
	public void setProgress(int progress) {
		// The value is not clamped; for example 45 sets the bar to 45 and shows "45%".
		progressBar.setProgress(progress);
		percentText.setText(progress + "%");
	}
}
