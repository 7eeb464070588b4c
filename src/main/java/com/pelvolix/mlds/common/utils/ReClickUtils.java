/*
 * Throttles clicks app-wide: a call within 800 ms of the last accepted click returns true and does
 * not move that time forward.
 */
package com.pelvolix.mlds.common.utils;

public class ReClickUtils {
	private static long lastClickTime;
	public synchronized static boolean isFastClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 800) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
