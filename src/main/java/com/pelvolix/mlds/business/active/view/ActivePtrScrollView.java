/*
 * A pull-to-refresh scroll view that passes each new vertical scroll offset to an optional
 * CallBack after the parent class has handled the change.
 */
package com.pelvolix.mlds.business.active.view;

import android.content.Context;
import android.util.AttributeSet;

import com.pelvolix.mlds.business.maket.view.firstpage.ToTopPtrScrollView;

/**
 * 活动页的下拉刷新滚动视图：在 ToTopPtrScrollView 之外，把自身的滚动位置报告给 CallBack，
 * 页面据此移动悬停的分类栏。
 */
public class ActivePtrScrollView extends ToTopPtrScrollView {

	/**
	 * Null until setCallBack is called. While it is null, scroll changes are not reported.
	 */
	private CallBack callBack;

	public ActivePtrScrollView(Context context) {
		super(context);
	}

	public ActivePtrScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (callBack != null) {
			// Only t, the new vertical offset, is passed on.
			callBack.ScrollChanged(t);
		}
	}

	/**
	 * 自身滚动位置变化的回调
	 */
	public interface CallBack {
		void ScrollChanged(int scrollY);
	}
}
