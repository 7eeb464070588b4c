/*
 * Text watcher that forwards the whole text after each change to the ResponseActivity given at
 * construction.
 */
package com.pelvolix.mlds.common.myview.textview;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 搜索框内容监听：把变化后的内容交给界面（如据此显示或隐藏清除按钮）
 */
public class SearchTextSwitcher implements TextWatcher {
	private ResponseActivity responseActivity;

	public SearchTextSwitcher(ResponseActivity responseActivity) {
		this.responseActivity = responseActivity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Called once per edit with the complete current text, including an empty string when the
		// box is cleared.
		responseActivity.responseInput(s.toString());
	}

	/**
	 * 界面对输入内容的响应
	 */
	public interface ResponseActivity {
		void responseInput(String string);
	}
}
