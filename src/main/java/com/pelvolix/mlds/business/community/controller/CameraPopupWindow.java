/*
 * Shows a bottom sheet with album, camera and cancel. The caller's listener handles the first two,
 * while cancel only closes the sheet. The sheet fills the width, takes focus and closes on an
 * outside touch.
 */
package com.pelvolix.mlds.business.community.controller;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.utils.InflaterUtils;

/**
 * 底部弹出的选择框：相册、拍照、取消。相册和拍照的点击交给调用方的监听。
 */
public class CameraPopupWindow {

	private PopupWindow popupWindow;

	/**
	 * Album and camera share one listener, so the caller must tell them apart by view id and close
	 * the sheet itself if it needs to.
	 */
	public CameraPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		View view = InflaterUtils.inflater(context, R.layout.community_camera_popup);
		view.findViewById(R.id.photo_album).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.taking_pictures).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.camera_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// The last argument makes the window focusable, so it takes touches and the back key while
		// it is shown.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		// 有背景时点击外部才会关闭
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	/**
	 * Shown relative to the parent view's window, for example with Gravity.BOTTOM and offsets 0, 0
	 * to sit at the bottom.
	 */
	public void showAtLocation(View parent, int gravity, int x, int y) {
		popupWindow.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
