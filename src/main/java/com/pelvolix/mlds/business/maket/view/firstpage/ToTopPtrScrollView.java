/*
 * Wraps a ToTopScrollView in the pull-to-refresh base, so the content can be pulled down to
 * refresh and pulled up to load more. The base class builds the inner view through
 * createRefreshableView. It then asks the two readiness checks whether a pull gesture may start at
 * the current scroll position.
 */
package com.pelvolix.mlds.business.maket.view.firstpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 可下拉刷新、上拉加载的 ToTopScrollView；布局中写在它里面的子视图放入 ToTopScrollView。
 */
public class ToTopPtrScrollView extends PullToRefreshBase<ToTopScrollView> {

	public ToTopPtrScrollView(Context context) {
		super(context);
	}

	public ToTopPtrScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ToTopScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ToTopScrollView scrollView = new ToTopScrollView(context, attrs);
		// Gives the inner view a unique id of its own, which Android needs in order to save and
		// restore its scroll state.
		scrollView.setId(View.generateViewId());
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ToTopScrollView scrollView = getRefreshableView();
		View child = scrollView.getChildAt(0);
		// With no child there is nothing to scroll, so pulling up is allowed. For example, with a
		// 1500px child in a 600px view, a pull up becomes possible once scrollY reaches 900.
		return child == null || scrollView.getScrollY() >= child.getHeight() - scrollView.getHeight();
	}
}
