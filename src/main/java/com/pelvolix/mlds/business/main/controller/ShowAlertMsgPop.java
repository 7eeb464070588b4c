/*
 * Shows an alert message in a popup, once for each new text and again on later calls unless the
 * user chose not to see it. judgeAlertMsg compares the input with the message kept in
 * PreferencesDB and stores the activity in the static context. showrAlertMsg then posts to a
 * handler after half a second, and the handler builds the popup from that context and clears it.
 */
package com.pelvolix.mlds.business.main.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;

/**
 * @description:显示提示消息
 * 
 */
public class ShowAlertMsgPop {
	
	public static Context context;

	public static void judgeAlertMsg(Context activity, String inputAlertMsg) {
		// Null or empty input counts as empty. For example, with A stored and not-show set, input
		// A shows nothing, input B clears not-show, stores B and shows it, and empty input changes
		// nothing.
		String alertMsg = "";
		if (!StringUtils.isEmpty(inputAlertMsg)) {
			alertMsg = inputAlertMsg;
		}
		if(alertMsg.equals(PreferencesDB.getInstance().getAlertMsg())){
			if(!StringUtils.isEmpty(alertMsg) && !PreferencesDB.getInstance().getNotShowAlertMsg()){
				context = activity;
				showrAlertMsg();
			}
		}else{
			if(!StringUtils.isEmpty(alertMsg)){
				PreferencesDB.getInstance().setNotShowAlertMsg(false);
				PreferencesDB.getInstance().setAlertMsg(alertMsg);
				context = activity;
				showrAlertMsg();
			}
		}
	}
	
	private static void showrAlertMsg(){
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// After the 500 ms delay the popup is built on the handler's thread, not on
					// this background one.
					showAlertMsgHandler.sendEmptyMessage(0);
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 提示消息
	 */
	static Handler showAlertMsgHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			try {
				// The context is cleared right after use so the static field stops holding the
				// activity.
				final CenterPopupWindow messagePup = new CenterPopupWindow(context, true);
				context = null;

				messagePup.showPopup(messagePup.getContentView());

				messagePup.getTitle().setText(
						ResourceUtils
								.getString(R.string.main_info_txt_notety));
				messagePup.getTitle().setVisibility(View.VISIBLE);
				messagePup.getContent().setText(PreferencesDB.getInstance().getAlertMsg());
				messagePup.getContent().setGravity(Gravity.LEFT);
				messagePup.getLeftBtn().setText(
						ResourceUtils.getString(R.string.main_info_txt_every));
				messagePup.getRightBtn().setText(
						ResourceUtils.getString(R.string.main_info_txt_knows));
				messagePup.getLeftBtn().setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// Keeps this message hidden until judgeAlertMsg receives a
								// different one.
								PreferencesDB.getInstance().setNotShowAlertMsg(true);
								messagePup.dismiss();
							}
						});
				messagePup.getRightBtn().setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								messagePup.dismiss();
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
	});
	
	
	
	
	
}
