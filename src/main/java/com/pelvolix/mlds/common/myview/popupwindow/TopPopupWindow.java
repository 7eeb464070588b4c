/*
 * A PopupWindow that is focusable, closes on outside touches, fades with the AnimAlpha style and
 * resizes for the soft keyboard. It is shown pinned to the top centre of the window. All
 * constructors lead into the four-argument one, which keeps the content view so getContentView
 * returns it.
 */
package com.pelvolix.mlds.common.myview.popupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.com.crc.mlearning.R;

public class TopPopupWindow extends PopupWindow {
	private View contentView;

	/**
	 * Inflates the layout without a parent and uses full width with wrap-content height.
	 */
	public TopPopupWindow(Context context, int resource) {
		this(View.inflate(context, resource, null), LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
	}
	
	public TopPopupWindow(Context context, int resource, int width, int height) {
		this(View.inflate(context, resource, null), width, height, true);
	}

	public TopPopupWindow(Context context, View contentView) {
		this(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
	}

	public TopPopupWindow(View contentView, int width, int height,
			boolean focusable) {
		super(contentView, width, height, focusable);
		this.contentView = contentView;
		setAnimationStyle(R.style.AnimAlpha);
		setOutsideTouchable(true);
		setTouchable(true);
		// This overrides the constructor's focusable argument, so the popup is focusable even when
		// false was passed.
		setFocusable(true);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	@Override
	public View getContentView() {
		return this.contentView;
	}

	public void showPopup(View v) {
		// A null anchor shows nothing.
		if (null == v) {
			return;
		}
		// The anchor only supplies the window, and zero offsets keep the popup flush with the top
		// edge.
		this.showAtLocation(v, Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
	}

}
