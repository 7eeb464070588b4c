/*
 * Hosts the personal-center layout and forwards two things to it: activity results from the
 * camera, album and crop screens, and the back key. That way the layout alone decides what happens
 * when the user leaves.
 */
package com.pelvolix.mlds.business.person.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.pelvolix.mlds.common.base.activity.BaseActivity;

/**
 * 个人中心页面：内容为 PersonLayout。
 * 头像拍照、相册、裁剪的结果交给 PersonLayout；返回时由 PersonLayout 决定是否带回新头像地址。
 */
public class PersonActivity extends BaseActivity {

	private PersonLayout personLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		personLayout = new PersonLayout(this);
		setContentView(personLayout);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The null check keeps the result forwarding from failing if the layout was never built.
		if (personLayout != null) {
			personLayout.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default finish does not run and closing is
		// left to pressBack.
		if (keyCode == KeyEvent.KEYCODE_BACK && personLayout != null) {
			personLayout.pressBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
