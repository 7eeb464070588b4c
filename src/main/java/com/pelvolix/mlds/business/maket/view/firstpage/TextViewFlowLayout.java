/*
 * Lays out children left to right and wraps to a new row when the next child would pass the right
 * padding edge. onMeasure and onLayout apply the same wrap rule with a fixed gap, so the measured
 * height matches the rows placed. Children added through addView(View) receive a standard padding
 * first.
 */
package com.pelvolix.mlds.business.maket.view.firstpage;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子视图（筛选条件的文字）从左到右排列，一行放不下时换行。
 */
public class TextViewFlowLayout extends ViewGroup {

	/** 子视图之间的间距 */
	private final int mSpacing;
	/** 子视图的内边距 */
	private final int mChildPaddingH, mChildPaddingV;

	public TextViewFlowLayout(Context context) {
		this(context, null);
	}

	/**
	 * Gap and child padding are fixed in dp and converted to pixels once. Example: at density 2,
	 * the gap is 20 px.
	 */
	public TextViewFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSpacing = dp(10);
		mChildPaddingH = dp(12);
		mChildPaddingV = dp(6);
	}

	/**
	 * The cast truncates, so 10 dp at density 1.5 gives 15, but 3 dp at 1.5 gives 4 (4.5
	 * truncated).
	 */
	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	@Override
	public void addView(View child) {
		// Only this overload sets the padding. Children added with an index or with layout params
		// keep their own padding.
		child.setPadding(mChildPaddingH, mChildPaddingV, mChildPaddingH, mChildPaddingV);
		super.addView(child);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width available to children. With an UNSPECIFIED spec this is usually 0 or less, so
		// every child after the first goes on its own row.
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int lineWidth = 0;
		int lineHeight = 0;
		int height = 0;
		int widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// The first child of a row is always placed, even if it is wider than maxWidth.
			// Example: maxWidth 300, gap 10, widths 120, 120, 120: the row reaches 250, and
			// 250+10+120=380 exceeds 300, so the third child wraps.
			if (lineWidth > 0 && lineWidth + mSpacing + w > maxWidth) {
				height += lineHeight + mSpacing;
				lineWidth = 0;
				lineHeight = 0;
			}
			// The gap is added only between children, never before the first one in a row.
			lineWidth += (lineWidth > 0 ? mSpacing : 0) + w;
			lineHeight = Math.max(lineHeight, h);
			widest = Math.max(widest, lineWidth);
		}
		// Adds the last row, which the loop never closes. With no visible children, the height is
		// just the vertical padding.
		height += lineHeight;
		// Keeps an exact width as given. Otherwise it uses the widest row plus horizontal padding,
		// and resolveSize then clamps that to an AT_MOST limit.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(widthMeasureSpec) : widest + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// This gives the same wrap test as onMeasure when the laid-out width equals the measured
		// one, because x already includes the left padding and the trailing gap.
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// x above the left padding means the row already has a child, which keeps the
			// first-child-always-fits rule.
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + mSpacing;
				lineHeight = 0;
			}
			// Children in a row are aligned to the row's top. Shorter ones are not centred against
			// the row height.
			child.layout(x, y, x + w, y + h);
			x += w + mSpacing;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
