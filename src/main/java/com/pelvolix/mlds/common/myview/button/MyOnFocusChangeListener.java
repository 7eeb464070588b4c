/*
 * Focus listener that shows an image button, such as a clear icon, only while the linked EditText
 * has focus and holds text. In every other case the button is INVISIBLE, so it keeps its layout
 * space.
 */
package com.pelvolix.mlds.common.myview.button;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * 文本框焦点监听
 * 
 */
public class MyOnFocusChangeListener implements View.OnFocusChangeListener {
	private ImageView mButton;
	private EditText mEditText;

	public MyOnFocusChangeListener(ImageView mButton, EditText mEditText) {
		this.mEditText = mEditText;
		this.mButton = mButton;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			// This runs only when focus changes. Text typed afterwards does not update the button
			// here.
			if (!TextUtils.isEmpty(mEditText.getText().toString())) {
				mButton.setVisibility(View.VISIBLE);
			} else {
				mButton.setVisibility(View.INVISIBLE);
			}
		} else {
			mButton.setVisibility(View.INVISIBLE);
		}
	}
}
