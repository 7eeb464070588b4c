/*
 * Treats any UTF-16 char outside a fixed set of ranges as an emoji. hasNoEmoji and filterEmoji
 * both scan the string one char at a time through isNormalCharacter. filtEmojiEditText appends an
 * InputFilter that rejects any inserted text containing such a char and shows a toast.
 */
package com.pelvolix.mlds.common.myview.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.crc.mlearning.R;

/**
 * 表情符号过滤。调用方以 !hasNoEmoji(输入) 判定“输入了表情”，
 * 所以 hasNoEmoji 在文字里没有表情符号（全是普通字符）时返回 true
 */
public class EmojiFilter {

	/**
	 * @return true：全部是普通字符（没有表情符号）；false：含有表情符号
	 */
	public static boolean hasNoEmoji(String source) {
		if (source == null) {
			return true;
		}
		for (int i = 0; i < source.length(); i++) {
			if (!isNormalCharacter(source.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 普通字符（表情符号由代理对或其它特殊区段组成，不在这些范围内）
	 */
	private static boolean isNormalCharacter(char codePoint) {
		// Surrogate halves 0xD800–0xDFFF fall outside these ranges, so every character above
		// 0xFFFF, emoji or not, counts as special. Control chars other than NUL, tab, LF and CR
		// also count as special, and so do 0xFFFE and 0xFFFF.
		return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
				|| ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
				|| ((codePoint >= 0xE000) && (codePoint <= 0xFFFD));
	}

	/**
	 * @return 去掉表情符号后的文字
	 */
	public static String filterEmoji(String source) {
		if (source == null) {
			return null;
		}
		StringBuilder buf = new StringBuilder(source.length());
		for (int i = 0; i < source.length(); i++) {
			char c = source.charAt(i);
			// Each surrogate half is tested on its own and both are dropped, so a supplementary
			// character vanishes entirely: "a", then a surrogate pair, then "b" becomes "ab".
			if (isNormalCharacter(c)) {
				buf.append(c);
			}
		}
		return buf.toString();
	}

	/**
	 * 让输入框拒绝表情符号：输入的内容含表情时不接收，并提示
	 */
	public static void filtEmojiEditText(final Context context, EditText editText) {
		InputFilter emojiFilter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Only the inserted range is checked, not the existing text in dest. Returning ""
				// drops the whole insertion, while returning null keeps it unchanged.
				if (!hasNoEmoji(source.subSequence(start, end).toString())) {
					Toast.makeText(context, R.string.common_myview_no_emoji, Toast.LENGTH_SHORT).show();
					return "";
				}
				return null;
			}
		};
		// The field's existing filters are kept in order, and the emoji filter runs after them.
		InputFilter[] old = editText.getFilters();
		InputFilter[] filters = new InputFilter[old.length + 1];
		System.arraycopy(old, 0, filters, 0, old.length);
		filters[old.length] = emojiFilter;
		editText.setFilters(filters);
	}
}
