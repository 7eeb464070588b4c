/*
 * TextWatcher that shows the clear button only while the text field has focus and holds text; the
 * other two callbacks do nothing.
 */
package com.pelvolix.mlds.common.myview.button;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * 文本框内容监听：有内容时显示清除按钮，没有内容时隐藏
 */
public class MyTextSwitcher implements TextWatcher {
	private ImageView mButton;
	private EditText mEditText;

	public MyTextSwitcher(ImageView mButton, EditText mEditText) {
		this.mButton = mButton;
		this.mEditText = mEditText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Runs after each edit, so clearing the text hides the button at once.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// 与焦点监听一致：INVISIBLE 保留按钮位置
		if (mEditText.hasFocus() && !TextUtils.isEmpty(s.toString())) {
			mButton.setVisibility(View.VISIBLE);
		} else {
			mButton.setVisibility(View.INVISIBLE);
		}
	}
}
