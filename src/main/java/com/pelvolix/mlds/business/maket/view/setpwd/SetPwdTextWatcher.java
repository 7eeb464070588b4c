/*
 * Adapts TextWatcher so that a subclass implements a single hook, setPwd, which runs after every
 * text change. The before-change and on-change callbacks do nothing. The edit text and image view
 * are kept as protected fields for the subclass to use.
 */
package com.pelvolix.mlds.business.maket.view.setpwd;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * 设置密码页输入框的监听：文字变化后调用 setPwd()，由子类更新清除按钮。
 */
public abstract class SetPwdTextWatcher implements TextWatcher {
	protected EditText editText;
	protected ImageView imageView;

	public SetPwdTextWatcher(EditText editText, ImageView imageView) {
		this.editText = editText;
		this.imageView = imageView;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		setPwd();
	}

	/** 输入框内容变化后 */
	protected abstract void setPwd();
}
