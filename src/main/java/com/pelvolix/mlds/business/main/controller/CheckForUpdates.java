/*
 * Compares two version strings segment by segment and reports whether the server one is newer.
 */
package com.pelvolix.mlds.business.main.controller;

import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 版本比较：服务器版本号比本地版本号新时需要升级
 */
public class CheckForUpdates {

	/**
	 * 按点分的各段数字逐段比较，例如 2.1.10 比 2.1.9 新；缺的段当作 0，非数字的部分忽略。
	 *
	 * @param serverVersion 服务器上的版本号
	 * @param localVersion  本地版本号
	 * @return 服务器版本更新时返回 true，服务器版本为空时返回 false
	 */
	public boolean checkApkVersion(String serverVersion, String localVersion) {
		if (StringUtils.isEmpty(serverVersion)) {
			return false;
		}
		// A non-empty server version against an empty local one always counts as newer.
		if (StringUtils.isEmpty(localVersion)) {
			return true;
		}
		String[] server = serverVersion.trim().split("\\.");
		String[] local = localVersion.trim().split("\\.");
		int length = Math.max(server.length, local.length);
		for (int i = 0; i < length; i++) {
			int s = i < server.length ? toNumber(server[i]) : 0;
			int l = i < local.length ? toNumber(local[i]) : 0;
			// The first differing segment decides: 2.1.10 against 2.1.9 gives 10 > 9 and true,
			// while 2.1 against 2.1.0 pads the missing segment with 0, never differs and returns
			// false.
			if (s != l) {
				return s > l;
			}
		}
		return false;
	}

	// 取一段版本号中的数字，例如 "10beta" 为 10
	private int toNumber(String part) {
		// All non-digits are removed, not only a suffix, so "1a2" reads as 12.
		String digits = part.replaceAll("[^0-9]", "");
		if (digits.length() == 0) {
			return 0;
		}
		try {
			return Integer.parseInt(digits);
		} catch (NumberFormatException e) {
			// A digit run too long for an int also counts as 0.
			return 0;
		}
	}
}
