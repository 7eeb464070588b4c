/*
 * Text view that starts clamped to six lines ending in an ellipsis, and switches between six and
 * unlimited lines each time it is clicked.
 */
package com.pelvolix.mlds.common.myview.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 可收起的正文：超过 6 行时只显示 6 行并以省略号结尾，点击展开全部，再点收起
 */
public class CollapsibleTextView extends TextView implements View.OnClickListener {
	private static final int MAX_LINES = 6;
	private boolean expanded;

	public CollapsibleTextView(Context context) {
		super(context);
		init();
	}

	public CollapsibleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setMaxLines(MAX_LINES);
		setEllipsize(android.text.TextUtils.TruncateAt.END);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		expanded = !expanded;
		// The ellipsis set in init shows only while the six-line limit actually cuts the text.
		setMaxLines(expanded ? Integer.MAX_VALUE : MAX_LINES);
	}
}
