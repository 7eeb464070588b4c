/*
 * Shows, hides and queries child views of an action bar layout by resource id. Every helper goes
 * through getView's findViewById on the passed root, so the root must contain the requested id or
 * the chained call fails on a null view.
 */
package com.pelvolix.mlds.common.utils;

import android.view.View;
import android.widget.Button;

import cn.com.crc.mlearning.R;

public class ActionBarUtils {
	/**
	 * 判断ActionBar上是否有显示按钮
	 * @param view
	 * @return
	 */
	public static boolean isHaveDisplayBtn(View view){
		// Checks send, then edit, then friend; only VISIBLE counts, so INVISIBLE and GONE both
		// give false.
		if (ActionBarUtils.getView(view, R.id.send_btn).getVisibility() == View.VISIBLE) {
			return true;
		} else if(ActionBarUtils.getView(view, R.id.iv_edit).getVisibility() == View.VISIBLE){
			return true;
		} else if(ActionBarUtils.getView(view, R.id.iv_friend).getVisibility() == View.VISIBLE){
			return true;
		} else {
			return false;
		}
	}
	public static void displayView(View view, int id){
		displayView(view, id, View.VISIBLE);
	}
	public static void goneView(View view, int id){
		displayView(view, id, View.GONE);
	}
	
	public static void displayView(View view, int id ,int visible){
		getView(view, id).setVisibility(visible);
	}
	public static View getView(View view, int id){
		return view.findViewById(id);
	}
	public static void displaySend(View view){
		displayView(view, R.id.send_btn);
	}
	public static Button getSendView(View view){
		return (Button) view.findViewById(R.id.send_btn);
	}
	public static void displayEdit(View view) {
		displayView(view, R.id.iv_edit);
	}
	public static void displayFriend(View view) {
		displayView(view, R.id.iv_friend);
	}
}
