/*
 * A vertical block of a reply text and an expand/collapse label beneath it, both created in code.
 * setDesc resets to collapsed, shows the text without a line limit, and after the next layout
 * counts its lines. More than five lines shows the label and clamps the text to five; otherwise
 * the label stays hidden. Clicking the label flips expanded and reapplies the line limit and label
 * text.
 */
package com.pelvolix.mlds.common.myview.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

/**
 * 可收起的回复内容：超过 5 行时收起，点“全文”展开
 */
public class ReplyTextview extends LinearLayout implements View.OnClickListener {
	/** 收起时显示的行数 */
	private static final int MAX_LINES = 5;

	private TextView contentView;
	private TextView toggleView;
	private boolean expanded;

	public ReplyTextview(Context context) {
		super(context);
		init(context);
	}

	public ReplyTextview(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		contentView = new TextView(context);
		contentView.setTextColor(0xFF333333);
		contentView.setLineSpacing(0, 1.2f);
		addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		toggleView = new TextView(context);
		toggleView.setTextColor(0xFF3F7FD8);
		toggleView.setText(R.string.common_myview_text_expand);
		toggleView.setVisibility(View.GONE);
		toggleView.setOnClickListener(this);
		addView(toggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 设置回复内容
	 */
	public void setDesc(CharSequence text, TextView.BufferType type) {
		// New content always starts collapsed, even if the previous reply was expanded.
		expanded = false;
		contentView.setText(text, type);
		checkLines();
	}

	/**
	 * 排版后判断是否超过收起的行数，超过时显示“全文/收起”
	 */
	private void checkLines() {
		// The limit is lifted first so getLineCount reports the real number of lines rather than a
		// count capped by an earlier collapse. Eight lines would otherwise read as five and the
		// label would stay hidden.
		contentView.setMaxLines(Integer.MAX_VALUE);
		// Posting runs the check after the pending layout, so the count reflects the new text;
		// before layout, getLineCount returns 0.
		contentView.post(new Runnable() {
			@Override
			public void run() {
				if (contentView.getLineCount() > MAX_LINES) {
					toggleView.setVisibility(View.VISIBLE);
					applyState();
				} else {
					toggleView.setVisibility(View.GONE);
				}
			}
		});
	}

	private void applyState() {
		// Integer.MAX_VALUE removes the limit; expanded and the label text are kept in step here.
		contentView.setMaxLines(expanded ? Integer.MAX_VALUE : MAX_LINES);
		toggleView.setText(expanded ? R.string.common_myview_text_collapse : R.string.common_myview_text_expand);
	}

	@Override
	public void onClick(View v) {
		expanded = !expanded;
		applyState();
	}
}
