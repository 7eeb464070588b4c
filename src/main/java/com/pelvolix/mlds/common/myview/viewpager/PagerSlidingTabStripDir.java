package com.pelvolix.mlds.common.myview.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带“上一个选中 tab”记录的 tab 栏（第一个 tab 打开目录面板，关闭面板后回到之前的 tab）
 */
public class PagerSlidingTabStripDir extends PagerSlidingTabStrip {
	private int lastPosition;

	public PagerSlidingTabStripDir(Context context) {
		super(context);
	}

	public PagerSlidingTabStripDir(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onTabSelected(int position) {
		if (position != currentPosition) {
			lastPosition = currentPosition;
		}
		super.onTabSelected(position);
	}

	/**
	 * @return 当前 tab 之前选中的 tab
	 */
	public int getLastPosition() {
		return lastPosition;
	}

	/**
	 * 设定选中的 tab（样式在 notifyDataSetChanged 后生效）
	 */
	public void setTabPositon(int position) {
		currentPosition = position;
	}
}
