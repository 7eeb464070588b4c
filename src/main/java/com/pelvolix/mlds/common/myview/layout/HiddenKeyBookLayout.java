/*
 * Watches its own height changes to report the soft keyboard showing or hiding through
 * InputListener. onSizeChanged compares the new and old heights against a 100dp threshold set in
 * init. Only height changes with an unchanged width count, and smaller changes are ignored. The
 * layout also defaults to vertical orientation when the XML gives none.
 */
package com.pelvolix.mlds.common.myview.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 能感知软键盘弹出/收起的布局（窗口 adjustResize 时高度随键盘变化）：
 * 高度明显变小为键盘弹出，变大为键盘收起，通过 InputListener 通知（参数 true 表示键盘已收起）
 */
public class HiddenKeyBookLayout extends LinearLayout {
	/**
	 * Namespace used to read the raw android:orientation attribute from the AttributeSet.
	 */
	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

	private InputListener inputListener;
	/**
	 * 判定为键盘的最小高度变化
	 */
	private int keyboardThreshold;

	public HiddenKeyBookLayout(Context context) {
		super(context);
		init(null);
	}

	public HiddenKeyBookLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		// 未指定方向时竖直排列
		if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "orientation") == null) {
			setOrientation(VERTICAL);
		}
		// At density 3 this is 300px: a height drop of 200px is ignored, while one of 400px counts
		// as the keyboard.
		keyboardThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
				getResources().getDisplayMetrics());
	}

	public void setOnResizeListener(InputListener inputListener) {
		this.inputListener = inputListener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// oldh is 0 on the first layout, which is not a keyboard change. A width change, such as
		// on rotation, also changes the height and is skipped.
		if (inputListener == null || oldh == 0 || w != oldw) {
			return;
		}
		// Shrinking means the keyboard came up, so hidden is false; growing means it went away, so
		// hidden is true.
		if (oldh - h > keyboardThreshold) {
			inputListener.OnInputListener(false);
		} else if (h - oldh > keyboardThreshold) {
			inputListener.OnInputListener(true);
		}
	}

	/**
	 * 软键盘状态回调
	 */
	public interface InputListener {
		/**
		 * @param hidden true 键盘收起，false 键盘弹出
		 */
		void OnInputListener(boolean hidden);
	}

	/**
	 * 本布局的触摸监听
	 */
	public interface MyOnTouchListener extends View.OnTouchListener {
	}
}
