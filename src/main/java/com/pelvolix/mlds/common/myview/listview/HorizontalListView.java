/*
 * A horizontal AdapterView that keeps only the on-screen items as children and scrolls them by an
 * X offset. Touch goes through a GestureDetector: drags move mNextX, flings and scrollTo drive the
 * Scroller, and each then requests layout. onLayout applies pending data changes, clamps mNextX to
 * 0..mMaxX, moves children that left the screen into a recycle queue, fills gaps on both sides
 * from the adapter using those views, and shifts all children by the difference from mCurrentX.
 * While the Scroller runs, onLayout posts another requestLayout so the motion continues.
 */
package com.pelvolix.mlds.common.myview.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 横向列表：子项从左到右排列，可左右滑动和快速滑动，离开屏幕的子项回收复用，点击子项回调 OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	protected ListAdapter mAdapter;
	/**
	 * Adapter position just before the first child; -1 when the first child is item 0.
	 */
	private int mLeftViewIndex = -1;
	/**
	 * Adapter position that the next view added on the right will take.
	 */
	private int mRightViewIndex = 0;
	/**
	 * Scroll offset that the current child positions reflect; mNextX is the offset wanted at the
	 * next layout.
	 */
	protected int mCurrentX;
	protected int mNextX;
	/**
	 * Largest allowed scroll offset. It stays Integer.MAX_VALUE until the last item has been
	 * added, so scrolling right is unbounded until then.
	 */
	private int mMaxX = Integer.MAX_VALUE;
	/**
	 * Left coordinate of the first child; zero or negative once that child is partly scrolled off.
	 */
	private int mDisplayOffset = 0;
	protected Scroller mScroller;
	private GestureDetector mGesture;
	/**
	 * Views removed from either edge, handed back to getView as convertView.
	 */
	private Queue<View> mRemovedViewQueue = new LinkedList<View>();
	private OnItemClickListener mOnItemClicked;
	private boolean mDataChanged = false;

	public HorizontalListView(Context context) {
		super(context);
		initView();
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Clears all scroll and index state and creates a fresh Scroller and GestureDetector; the
	 * callers remove the children separately.
	 */
	private synchronized void initView() {
		mLeftViewIndex = -1;
		mRightViewIndex = 0;
		mDisplayOffset = 0;
		mCurrentX = 0;
		mNextX = 0;
		mMaxX = Integer.MAX_VALUE;
		mScroller = new Scroller(getContext());
		mGesture = new GestureDetector(getContext(), mOnGesture);
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		super.setOnItemClickListener(listener);
		mOnItemClicked = listener;
	}

	private DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// onChanged keeps the scroll position: the flag makes onLayout rebuild all children at
			// the old mCurrentX, rather than jumping to the start as onInvalidated does.
			synchronized (HorizontalListView.this) {
				mDataChanged = true;
			}
			invalidate();
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			reset();
			invalidate();
			requestLayout();
		}
	};

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The observer moves from the old adapter to the new one, so only the attached adapter
		// triggers layouts.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		reset();
	}

	private synchronized void reset() {
		initView();
		removeAllViewsInLayout();
		requestLayout();
	}

	/**
	 * 滚动到第 position 项
	 */
	@Override
	public void setSelection(int position) {
		if (mAdapter == null || getChildCount() == 0) {
			return;
		}
		// Assumes every item is as wide as the first child; with 100px items, position 3 scrolls
		// to X 300. With no children, as before the first layout, the call does nothing.
		int itemWidth = getChildAt(0).getMeasuredWidth();
		scrollTo(position * itemWidth);
	}

	private void addAndMeasureChild(final View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		// Items from getView that have no params get wrap width and match height.
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		// viewPos -1 appends at the right and 0 inserts at the left. Measuring uses AT_MOST with
		// the list's own size, so items never exceed it.
		addViewInLayout(child, viewPos, params, true);
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			return;
		}
		// Rebuild after notifyDataSetChanged: everything is cleared and mCurrentX is 0, while
		// mNextX gets the old offset. fillListRight then adds items from position 0 up to the old
		// right edge, and positionItems shifts them by minus the old offset, so the visible part
		// lands where it was.
		if (mDataChanged) {
			int oldCurrentX = mCurrentX;
			initView();
			removeAllViewsInLayout();
			mNextX = oldCurrentX;
			mDataChanged = false;
		}
		// While an animation runs, the Scroller's current value overrides the drag position.
		if (mScroller.computeScrollOffset()) {
			mNextX = mScroller.getCurrX();
		}
		// Hitting either end stops the Scroller, so it does not keep driving layouts past the
		// clamp.
		if (mNextX <= 0) {
			mNextX = 0;
			mScroller.forceFinished(true);
		}
		if (mNextX >= mMaxX) {
			mNextX = mMaxX;
			mScroller.forceFinished(true);
		}
		// dx is how far children move, with positive moving them right. Example: mCurrentX 0 and
		// mNextX 50 give dx -50, so every child shifts 50px left.
		int dx = mCurrentX - mNextX;
		// Order matters: removal and filling test edges as they will be after the shift, using
		// positions still from the last layout, and only positionItems applies dx.
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		mCurrentX = mNextX;
		if (!mScroller.isFinished()) {
			// While the Scroller is still running, a posted requestLayout schedules the next step,
			// and computeScrollOffset above then advances it.
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	/**
	 * Edges come from the current rightmost and leftmost children. With no children both are 0, so
	 * filling starts at the view's left edge.
	 */
	private void fillList(final int dx) {
		int edge = 0;
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}
		fillListRight(edge, dx);
		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		fillListLeft(edge, dx);
	}

	private void fillListRight(int rightEdge, final int dx) {
		while (rightEdge + dx < getWidth() && mRightViewIndex < mAdapter.getCount()) {
			View child = mAdapter.getView(mRightViewIndex, mRemovedViewQueue.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();
			if (mRightViewIndex == mAdapter.getCount() - 1) {
				// When the last item is added, its right edge in content coordinates is mCurrentX
				// + rightEdge, so the maximum scroll is that minus the view width. Example:
				// mCurrentX 0, rightEdge 800 and width 480 give mMaxX 320; content narrower than
				// the view gives 0.
				mMaxX = Math.max(0, mCurrentX + rightEdge - getWidth());
			}
			mRightViewIndex++;
		}
	}

	private void fillListLeft(int leftEdge, final int dx) {
		while (leftEdge + dx > 0 && mLeftViewIndex >= 0) {
			View child = mAdapter.getView(mLeftViewIndex, mRemovedViewQueue.poll(), this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			mLeftViewIndex--;
			// Prepending moves the first child's left edge further left, and positionItems starts
			// from that edge.
			mDisplayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeNonVisibleItems(final int dx) {
		View child = getChildAt(0);
		// A child whose right edge is at or left of 0 after the shift is off screen;
		// mDisplayOffset advances to the next child's left, and mLeftViewIndex follows it.
		while (child != null && child.getRight() + dx <= 0) {
			mDisplayOffset += child.getMeasuredWidth();
			mRemovedViewQueue.offer(child);
			removeViewInLayout(child);
			mLeftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		// On the right, a child starting at or past the view width is removed, and mRightViewIndex
		// steps back so that item is fetched again when it returns.
		while (child != null && child.getLeft() + dx >= getWidth()) {
			mRemovedViewQueue.offer(child);
			removeViewInLayout(child);
			mRightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(final int dx) {
		if (getChildCount() > 0) {
			// Children are laid end to end from the updated first-child offset, each at top 0 with
			// its measured size.
			mDisplayOffset += dx;
			int left = mDisplayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
				left += childWidth;
			}
		}
	}

	public synchronized void scrollTo(int x) {
		// Animates from the pending offset to x. onLayout reads the Scroller on each pass and
		// still clamps, so targets past either end stop at 0 or mMaxX.
		mScroller.startScroll(mNextX, 0, x - mNextX, 0);
		requestLayout();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children get the event first, and the gesture detector sees every event too, so drags
		// and taps over a clickable child still scroll or select.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= mGesture.onTouchEvent(ev);
		return handled;
	}

	protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized (HorizontalListView.this) {
			// Velocity is negated because a leftward fling (negative velocityX) must increase X;
			// the range is bounded to 0..mMaxX.
			mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
		}
		requestLayout();
		return true;
	}

	protected boolean onDown(MotionEvent e) {
		// A touch down stops any running fling or scrollTo. Returning true lets the detector go on
		// to report the later scroll, fling and tap events.
		mScroller.forceFinished(true);
		return true;
	}

	private GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			return HorizontalListView.this.onDown(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return HorizontalListView.this.onFling(e1, e2, velocityX, velocityY);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			synchronized (HorizontalListView.this) {
				// distanceX is the previous finger X minus the current one, so dragging left adds
				// to mNextX and moves the content left.
				mNextX += (int) distanceX;
			}
			requestLayout();
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (isEventWithinView(e, child)) {
					if (mOnItemClicked != null) {
						// Child index i maps to adapter position mLeftViewIndex + 1 + i; with
						// mLeftViewIndex 4, the third child (i 2) is position 7.
						int position = mLeftViewIndex + 1 + i;
						mOnItemClicked.onItemClick(HorizontalListView.this, child, position,
								mAdapter.getItemId(position));
					}
					break;
				}
			}
			return true;
		}

		private boolean isEventWithinView(MotionEvent e, View child) {
			int[] childPosition = new int[2];
			child.getLocationOnScreen(childPosition);
			int left = childPosition[0];
			int right = left + child.getWidth();
			int top = childPosition[1];
			int bottom = top + child.getHeight();
			// Both the child bounds and the touch point are in screen coordinates, so nesting
			// offsets do not matter. The bounds are strict, so a tap exactly on an edge hits no
			// child.
			float x = e.getRawX();
			float y = e.getRawY();
			return x > left && x < right && y > top && y < bottom;
		}
	};
}
