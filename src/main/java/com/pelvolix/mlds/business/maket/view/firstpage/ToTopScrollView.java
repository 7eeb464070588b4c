/*
 * Passes every scroll change to the superclass first. It then hands only the new vertical offset t
 * to the single Callbacks set through setCallbacks. When no callback is set, scrolling works as in
 * a plain ScrollView.
 */
package com.pelvolix.mlds.business.maket.view.firstpage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 报告滚动位置的 ScrollView，页面据此让分类栏悬停在顶部。
 */
public class ToTopScrollView extends ScrollView {

	private Callbacks mCallbacks;

	public ToTopScrollView(Context context) {
		super(context);
	}

	public ToTopScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A later call replaces the earlier callback, and passing null stops the notifications.
	 */
	public void setCallbacks(Callbacks callbacks) {
		mCallbacks = callbacks;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mCallbacks != null) {
			mCallbacks.onScrollChanged(t);
		}
	}

	/**
	 * 滚动位置变化的回调
	 */
	public interface Callbacks {
		/**
		 * @param scrollY 当前的纵向滚动位置
		 */
		void onScrollChanged(int scrollY);
	}
}
