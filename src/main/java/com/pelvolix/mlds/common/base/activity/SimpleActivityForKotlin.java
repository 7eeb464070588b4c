/*
 * Base for activities built on BaseActivityForKotlin, whose myOnCreate hook sets the content view
 * from getLayout and then calls initView. It adds slide-animated activity starts, with or without
 * a request code, a version-dependent colour lookup and a session id read from ZXYApplication.
 */
package com.pelvolix.mlds.common.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.ColorRes;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;

public abstract class SimpleActivityForKotlin extends BaseActivityForKotlin {

	@Override
	protected void myOnCreate(Bundle savedInstanceState) {
		// Content is set before initView so subclasses can find their views there.
		setContentView(getLayout());
		initView();//需要获取的控件就在这里
	}

	/**
	 * 第一步initView
	 */
	protected void initView(){
	}
	
	/**
	 * activity跳转
	 * @param intent 
	 * @param activity
	 */
	protected void jumpActivity(Intent intent, Activity activity) {
		activity.overridePendingTransition(R.anim.translate_to_left, R.anim.translate_to_left_hide);
		activity.startActivity(intent);
	}
	
	/**
	 * Starts for a result, which is returned to the calling activity's onActivityResult with
	 * requestCode.
	 */
	protected void jumpActivity(Intent intent, Activity activity, int requestCode) {
		activity.overridePendingTransition(R.anim.translate_to_left, R.anim.translate_to_left_hide);
		activity.startActivityForResult(intent, requestCode);
	}

	protected int getColor2(@ColorRes int id) {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			return getResources().getColor(id, null);
		}else {
			return getResources().getColor(id);
		}
	}

	/**
	 * Reads the sid a second time if the first read was empty, and prints any exception thrown by
	 * that second read; the result may still be empty.
	 */
	public String getSid() {
		String sid = ZXYApplication.getSid();
		if (TextUtils.isEmpty(sid)) {
			try {
				sid = ZXYApplication.getSid();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sid;
	}

	public abstract int getLayout();
}
