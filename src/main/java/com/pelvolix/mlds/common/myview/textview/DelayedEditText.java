/*
 * Edit text that reports the character count on every edit, but reports the content only once
 * typing pauses. Each edit cancels and re-posts reportRunnable with a 500 ms delay, so a burst of
 * keystrokes yields a single content callback 500 ms after the last one. lastText suppresses that
 * callback when the settled text equals what was last reported or confirmed by MySetText.
 */
package com.pelvolix.mlds.common.myview.textview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 延时回调的输入框：输入后立即报告字数，停止输入 500 毫秒后才报告内容（用于输入即搜索）
 */
public class DelayedEditText extends EditText {
	private static final long DELAY = 500;

	private onTextChangerListener listener;
	/** 上次已报告（或由 MySetText 确认）的内容 */
	private String lastText = "";

	private final Runnable reportRunnable = new Runnable() {
		@Override
		public void run() {
			String text = getText().toString();
			// Without a listener lastText stays unchanged, so the same text can still be reported
			// after a listener is set and another edit occurs.
			if (listener != null && !text.equals(lastText)) {
				lastText = text;
				listener.onTextChanger(text);
			}
		}
	};

	public DelayedEditText(Context context) {
		super(context);
		init();
	}

	public DelayedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DelayedEditText(Context context, AttributeSet attrs, int defStyle) {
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
				if (listener != null) {
					listener.onTextSize(s.length());
				}
				// Removing first makes this a debounce: typing "abc" within 500 ms leaves one
				// pending report of "abc" instead of three.
				removeCallbacks(reportRunnable);
				postDelayed(reportRunnable, DELAY);
			}
		});
	}

	public void setOnTextChangerListener(onTextChangerListener listener) {
		this.listener = listener;
	}

	/**
	 * 确认当前内容已处理：相同内容不再回调，光标移到末尾
	 */
	public void MySetText() {
		// Recording the current text here means a pending report carrying the same text is dropped
		// when it fires.
		lastText = getText().toString();
		setSelection(getText().length());
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancels a pending report so it cannot run after the view has left the window.
		removeCallbacks(reportRunnable);
		super.onDetachedFromWindow();
	}

	/**
	 * 输入回调
	 */
	public interface onTextChangerListener {
		/**
		 * 停止输入一段时间后的内容
		 */
		void onTextChanger(String content);

		/**
		 * 当前字数
		 */
		void onTextSize(int size);
	}
}
