/*
 * Circular progress view that draws a grey full ring, then a coloured arc for progress/max running
 * clockwise from the top, then the percentage in the middle. The setters are synchronized and call
 * postInvalidate, so they can be called from a worker thread. The drawn state is recomputed from
 * max and progress on every onDraw.
 */
package com.pelvolix.mlds.common.myview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 圆形进度条（文件下载用）：按 progress / max 画圆弧，中间显示百分比
 */
public class RoundProgressBar extends View {
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private float strokeWidth;
	private int max = 100;
	private int progress;

	public RoundProgressBar(Context context) {
		super(context);
		init();
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// 2 dp converted to pixels for the screen density; the same width also insets the ring in
		// onDraw.
		strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
		circlePaint.setColor(0xFFDDDDDD);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(strokeWidth);
		progressPaint.setColor(0xFF3F7FD8);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(strokeWidth);
		textPaint.setColor(0xFF3F7FD8);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9, getResources().getDisplayMetrics()));
	}

	public synchronized int getMax() {
		return max;
	}

	public synchronized void setMax(int max) {
		// progress is left as it is here; clamping happens only in setProgress.
		this.max = max;
		postInvalidate();
	}

	public synchronized int getProgress() {
		return progress;
	}

	public synchronized void setProgress(int progress) {
		// Clamped to 0..max, so 150 with max 100 becomes 100 and -5 becomes 0; when max is 0 or
		// less, only the lower bound applies.
		this.progress = Math.max(0, max > 0 ? Math.min(progress, max) : progress);
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		if (size <= 0) {
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Inset by a full stroke width so the stroke, which is centred on the radius, stays inside
		// the view; a 48 px view with a 6 px stroke gives radius 18.
		float radius = size / 2f - strokeWidth;
		canvas.drawCircle(cx, cy, radius, circlePaint);
		// With max 0 or less this avoids dividing by it, leaving an empty arc and 0%.
		float percent = max > 0 ? (float) progress / max : 0f;
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// -90 degrees starts at twelve o'clock; progress 25 of 100 sweeps a 90-degree quarter.
		canvas.drawArc(oval, -90, 360f * percent, false, progressPaint);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Subtracting half of ascent plus descent centres the text on cy. The int cast truncates,
		// so 0.999 shows as 99%.
		canvas.drawText((int) (percent * 100) + "%", cx, cy - (fm.ascent + fm.descent) / 2f, textPaint);
	}
}
