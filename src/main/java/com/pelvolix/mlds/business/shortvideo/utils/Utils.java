/*
 * Static helpers for the short-video module: one detaches a view from whatever parent holds it,
 * the other scans text char by char for emoji-like UTF-16 units.
 */
package com.pelvolix.mlds.business.shortvideo.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * 短视频模块的小工具
 */
public class Utils {

	/**
	 * 把 view 从它的父布局中移除（没有父布局时不做事），以便加到别的父布局里
	 */
	public static void removeViewFormParent(View view) {
		if (view == null) {
			return;
		}
		// removeView runs only when the parent is a ViewGroup; other ViewParent kinds are left
		// untouched.
		ViewParent parent = view.getParent();
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(view);
		}
	}

	/**
	 * 文本中是否含有表情符号（代理对字符，或常见的符号、表情区段）
	 */
	public static boolean containsEmoji(String source) {
		if (source == null) {
			return false;
		}
		int len = source.length();
		// The scan works on single chars, so a supplementary-plane emoji is caught by its first
		// surrogate half; a string of plain letters runs to the end and returns false.
		for (int i = 0; i < len; i++) {
			char c = source.charAt(i);
			if (isEmojiCharacter(c)) {
				return true;
			}
		}
		return false;
	}

	private static boolean isEmojiCharacter(char c) {
		// 代理对（U+1F300 以上的表情都由代理对组成）
		if (Character.isSurrogate(c)) {
			return true;
		}
		// 杂项符号、装饰符号（☀ ✂ 等）
		if (c >= 0x2600 && c <= 0x27BF) {
			return true;
		}
		// 箭头、几何图形补充、杂项符号与箭头（⬆ ⭐ 等）
		if (c >= 0x2B00 && c <= 0x2BFF) {
			return true;
		}
		// 变体选择符与零宽连接符（表情组合用）
		return c == 0xFE0F || c == 0x200D || c == 0x20E3;
	}
}
