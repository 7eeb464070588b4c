/*
 * ViewPager that moves forward one page every interval milliseconds while auto-scroll is on,
 * wrapping from the last page back to page 0. A main-looper Handler carries a single SCROLL_WHAT
 * message; each handled message moves one page and schedules the next. Every reschedule, stop and
 * detach removes pending messages, so at most one is queued. At construction the pager's internal
 * Scroller is replaced by reflection with DurationScroller, whose factor stretches every page
 * animation.
 */
package com.pelvolix.mlds.common.myview.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * 自动轮播的 ViewPager：startAutoScroll 后每隔 interval 毫秒翻到下一页，到最后一页后回到第一页
 * （borderAnimation 为 false 时不带滑动动画）；可用 setScrollDurationFactor 放慢翻页动画
 */
public class AutoScrollViewPager extends ViewPager {
	private static final int SCROLL_WHAT = 0;
	private static final long DEFAULT_INTERVAL = 1500;

	private long interval = DEFAULT_INTERVAL;
	private boolean isBorderAnimation = true;
	private boolean isAutoScroll;
	private DurationScroller scroller;

	/**
	 * Bound to the main looper so page changes run on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// A message that arrives after stopAutoScroll is ignored and not rescheduled.
			if (msg.what == SCROLL_WHAT && isAutoScroll) {
				scrollOnce();
				sendScrollMessage(interval);
			}
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
		setViewPagerScroller();
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setViewPagerScroller();
	}

	/**
	 * 开始自动轮播
	 * @param delayTimeInMills 第一次翻页前等待的毫秒数
	 */
	public void startAutoScroll(int delayTimeInMills) {
		isAutoScroll = true;
		// Only the first page change waits this delay; later ones wait interval.
		sendScrollMessage(delayTimeInMills);
	}

	/**
	 * 停止自动轮播
	 */
	public void stopAutoScroll() {
		isAutoScroll = false;
		handler.removeMessages(SCROLL_WHAT);
	}

	public void setInterval(long interval) {
		// Applies from the next scheduled message; one already queued keeps its old delay.
		this.interval = interval;
	}

	/**
	 * @param isBorderAnimation 从最后一页回到第一页时是否带滑动动画
	 */
	public void setBorderAnimation(boolean isBorderAnimation) {
		this.isBorderAnimation = isBorderAnimation;
	}

	/**
	 * 翻页动画时长的倍数（大于 1 变慢）
	 */
	public void setScrollDurationFactor(double scrollFactor) {
		if (scroller != null) {
			scroller.setScrollDurationFactor(scrollFactor);
		}
	}

	private void sendScrollMessage(long delayTimeInMills) {
		// Removing first leaves at most one pending message.
		handler.removeMessages(SCROLL_WHAT);
		handler.sendEmptyMessageDelayed(SCROLL_WHAT, delayTimeInMills);
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int totalCount;
		// With no adapter or at most one page nothing moves, but handleMessage still reschedules,
		// so paging starts once the adapter has more pages.
		if (adapter == null || (totalCount = adapter.getCount()) <= 1) {
			return;
		}
		int nextItem = getCurrentItem() + 1;
		if (nextItem >= totalCount) {
			// With 3 pages at index 2, next is 3, which is ≥ 3, so page 0 is shown, animated only
			// when isBorderAnimation is true.
			setCurrentItem(0, isBorderAnimation);
		} else {
			setCurrentItem(nextItem, true);
		}
	}

	/**
	 * 换上可调时长的 Scroller
	 */
	private void setViewPagerScroller() {
		try {
			// Looks up ViewPager's private fields by name. If the lookup fails, the exception is
			// printed, scroller stays null and setScrollDurationFactor does nothing.
			Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
			interpolatorField.setAccessible(true);
			// Reuses the pager's own interpolator, so only the duration changes.
			scroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
			scrollerField.set(this, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops pending messages while detached; isAutoScroll is kept so onAttachedToWindow can
		// resume.
		handler.removeMessages(SCROLL_WHAT);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes after reattaching, waiting a full interval before the first page change.
		if (isAutoScroll) {
			sendScrollMessage(interval);
		}
	}

	/**
	 * 翻页动画时长可按倍数调整的 Scroller
	 */
	private static class DurationScroller extends Scroller {
		private double scrollFactor = 1;

		DurationScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		void setScrollDurationFactor(double scrollFactor) {
			this.scrollFactor = scrollFactor;
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			// A 600 ms scroll with factor 2 lasts 1200 ms; only this five-argument overload is
			// scaled.
			super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
		}
	}
}
