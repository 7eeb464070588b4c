/*
 * Text view showing one digit that, once started, counts up from the current digit through 9 and
 * back to 0 at a fixed interval, until matchingNum stops it on a given number. A self-reposting
 * runnable on the view's message queue drives each tick. The running flag plus removeCallbacks
 * ensure no further tick runs after a stop or detach.
 */
package com.pelvolix.mlds.common.myview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 滚动的数字（抽奖用）：start 后 0～9 循环跳动，matchingNum 停在指定数字上
 */
public class RuningNumScrollView extends TextView {
	private int currentNum;
	private int interval;
	private boolean running;

	private final Runnable rollRunnable = new Runnable() {
		@Override
		public void run() {
			if (!running) {
				return;
			}
			// Wraps 9 back to 0; after matchingNum(7), the next start shows 8 first.
			currentNum = (currentNum + 1) % 10;
			setText(String.valueOf(currentNum));
			postDelayed(this, interval);
		}
	};

	public RuningNumScrollView(Context context) {
		super(context);
		init();
	}

	public RuningNumScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setGravity(Gravity.CENTER);
		setText(String.valueOf(currentNum));
	}

	/**
	 * 开始滚动
	 * @param interval 每跳一个数字的间隔（毫秒）
	 */
	public void start(int interval) {
		// Intervals below 1 become 1 ms. Removing before posting keeps repeated start calls from
		// running two loops at once.
		this.interval = Math.max(1, interval);
		removeCallbacks(rollRunnable);
		running = true;
		postDelayed(rollRunnable, this.interval);
	}

	/**
	 * 停止滚动并显示 num
	 */
	public void matchingNum(int num) {
		running = false;
		removeCallbacks(rollRunnable);
		// Setting currentNum makes the next start continue from the number shown.
		currentNum = num;
		setText(String.valueOf(num));
	}

	@Override
	protected void onDetachedFromWindow() {
		running = false;
		removeCallbacks(rollRunnable);
		super.onDetachedFromWindow();
	}
}
