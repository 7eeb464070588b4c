/*
 * Edit text that passes its whole content to a single listener after every change, with no delay
 * or deduplication; changes made while no listener is set are not reported.
 */
package com.pelvolix.mlds.common.myview.textview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 内容每次变化都回调的输入框
 */
public class MyEditText extends EditText {
	private onTextChangerListener listener;

	public MyEditText(Context context) {
		super(context);
		init();
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Changes made through setText arrive here too, so setting the text from inside
				// onTextChanger triggers another callback.
				if (listener != null) {
					listener.onTextChanger(s.toString());
				}
			}
		});
	}

	public void setOnTextChangerListener(onTextChangerListener listener) {
		this.listener = listener;
	}

	/**
	 * 内容变化回调
	 */
	public interface onTextChangerListener {
		/**
		 * Receives the complete text after the change, not only the edited part.
		 */
		void onTextChanger(String newText);
	}
}
