/*
 * Single-line text view that scrolls its text in an endless marquee whenever the text is wider
 * than the view.
 */
package com.pelvolix.mlds.common.myview.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文字：单行，内容超出宽度时自动循环滚动（不需要取得焦点）
 */
public class RollTextView extends TextView {

	public RollTextView(Context context) {
		super(context);
		init();
	}

	public RollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 repeats the marquee without limit.
		setMarqueeRepeatLimit(-1);
		// The marquee runs only on a selected or focused view; selecting here, together with
		// isFocused returning true, starts it without user focus.
		setSelected(true);
	}

	@Override
	public boolean isFocused() {
		// 始终按有焦点处理，跑马灯才会一直滚动
		return true;
	}
}
