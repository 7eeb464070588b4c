/*
 * Keeps a copy of a tagged descendant pinned at the top of the visible area once its own position
 * has scrolled past that point. Each layout rebuilds the list of views tagged "sticky" by walking
 * the single content child. Both layout and scroll changes then recompute which of those views
 * should stick. dispatchDraw paints that view a second time, shifted to the current scroll offset,
 * over the normal content. The current choice is held in currentlySticking, so a redraw is
 * requested only when it changes.
 */
package com.pelvolix.mlds.common.myview.scrollview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 吸顶 ScrollView：内容中 android:tag="sticky" 的 view 滚出顶部后停留在顶部显示
 */
public class StickyScrollView extends ScrollView {
	private static final String STICKY_TAG = "sticky";

	private List<View> stickyViews = new ArrayList<View>();
	private View currentlySticking;

	public StickyScrollView(Context context) {
		super(context);
	}

	public StickyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Cleared before the search so views removed or retagged since the previous layout drop
		// out; the list is rebuilt on every layout pass.
		stickyViews.clear();
		if (getChildCount() > 0) {
			findStickyViews(getChildAt(0));
		}
		doTheStickyThing();
	}

	private void findStickyViews(View view) {
		// A tagged view is added without searching its children, so sticky views nested inside a
		// sticky view are never collected. The list ends up in depth-first order, which
		// doTheStickyThing relies on.
		if (STICKY_TAG.equals(view.getTag())) {
			stickyViews.add(view);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				findStickyViews(group.getChildAt(i));
			}
		}
	}

	/**
	 * @return view 相对于本 ScrollView 内容顶部的位置
	 */
	private int getTopForViewRelativeOnlyChild(View view) {
		int top = view.getTop();
		// Adds each ancestor's getTop up to, but not including, the content child, which gives an
		// offset in the content child's coordinates. For example, a view at top 10 inside a group
		// at top 200 gives 210.
		while (view.getParent() != null && view.getParent() != getChildAt(0) && view.getParent() instanceof View) {
			view = (View) view.getParent();
			top += view.getTop();
		}
		return top;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		doTheStickyThing();
	}

	private void doTheStickyThing() {
		View viewThatShouldStick = null;
		for (View view : stickyViews) {
			// Every qualifying view overwrites the choice, so the last one in depth-first order
			// whose top has reached the scroll offset wins. With tops 0 and 500 and scrollY 600,
			// the second view sticks.
			if (getTopForViewRelativeOnlyChild(view) <= getScrollY()) {
				viewThatShouldStick = view;
			}
		}
		if (viewThatShouldStick != currentlySticking) {
			currentlySticking = viewThatShouldStick;
			invalidate();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (currentlySticking != null) {
			// 在当前可见区的顶部再画一次吸顶的 view
			canvas.save();
			// Moving the canvas down by getScrollY puts the copy at the top edge of what is on
			// screen; x repeats the view's horizontal offset inside the content.
			canvas.translate(getPaddingLeft() + getLeftForViewRelativeOnlyChild(currentlySticking), getScrollY());
			currentlySticking.draw(canvas);
			canvas.restore();
		}
	}

	private int getLeftForViewRelativeOnlyChild(View view) {
		int left = view.getLeft();
		while (view.getParent() != null && view.getParent() != getChildAt(0) && view.getParent() instanceof View) {
			view = (View) view.getParent();
			left += view.getLeft();
		}
		return left;
	}
}
