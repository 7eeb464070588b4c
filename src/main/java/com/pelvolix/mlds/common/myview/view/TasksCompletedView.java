/*
 * Ring progress view on a fixed 0–100 scale: a grey background circle, a coloured arc from the top
 * proportional to progress, and the number with a percent sign centred inside. setProgress clamps
 * the value and requests a redraw through postInvalidate, so it can be called off the UI thread.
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
 * 圆环进度（下载用）：灰色底环上按进度画彩色圆弧，中间显示百分比，进度 0～100
 */
public class TasksCompletedView extends View {
	private static final int TOTAL = 100;

	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private float strokeWidth;
	private int progress;

	public TasksCompletedView(Context context) {
		super(context);
		init();
	}

	public TasksCompletedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// 4 dp converted to pixels for the screen density; the same width insets the ring in
		// onDraw.
		strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		circlePaint.setColor(0xFFDDDDDD);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(strokeWidth);
		ringPaint.setColor(0xFF3F7FD8);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(strokeWidth);
		textPaint.setColor(0xFF333333);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
	}

	/**
	 * @param progress 0～100
	 */
	public void setProgress(int progress) {
		// Out-of-range values are clamped: 120 becomes 100 and -3 becomes 0.
		this.progress = Math.max(0, Math.min(TOTAL, progress));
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
		// The smaller side sets the size so the ring stays circular in a non-square view, and
		// insetting by one stroke width keeps the stroke inside the bounds.
		float radius = size / 2f - strokeWidth;
		canvas.drawCircle(cx, cy, radius, circlePaint);
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// Progress 40 sweeps 360 × 40 / 100 = 144 degrees clockwise from twelve o'clock.
		canvas.drawArc(oval, -90, 360f * progress / TOTAL, false, ringPaint);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Shifting by half of ascent plus descent centres the text vertically on cy.
		canvas.drawText(progress + "%", cx, cy - (fm.ascent + fm.descent) / 2f, textPaint);
	}
}
