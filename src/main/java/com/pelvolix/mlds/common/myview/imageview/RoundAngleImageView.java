/*
 * Clips an ImageView's drawing to a rounded rectangle the size of the view, with corner radii
 * roundWidth and roundHeight in pixels. The radii start at 5dp converted to pixels, and each
 * setter redraws the view. onDraw rebuilds the clip path on every draw, so a change in view size
 * needs no extra handling.
 */
package com.pelvolix.mlds.common.myview.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * 圆角图片：四个角按 roundWidth × roundHeight 的椭圆角裁剪（默认 5dp）
 */
public class RoundAngleImageView extends ImageView {
	private int roundWidth;
	private int roundHeight;
	private final Path clipPath = new Path();
	private final RectF rect = new RectF();

	public RoundAngleImageView(Context context) {
		super(context);
		init();
	}

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// The cast truncates: at density 1.5, 5dp gives 7.5, which becomes 7px.
		int defaultRound = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
				getResources().getDisplayMetrics());
		roundWidth = defaultRound;
		roundHeight = defaultRound;
	}

	public void setRoundWidth(int roundWidth) {
		this.roundWidth = roundWidth;
		invalidate();
	}

	public void setRoundHeight(int roundHeight) {
		this.roundHeight = roundHeight;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path field is reused across draws, so it must be reset first; otherwise each frame
		// would add another rounded rect to it.
		clipPath.reset();
		rect.set(0, 0, getWidth(), getHeight());
		clipPath.addRoundRect(rect, roundWidth, roundHeight, Path.Direction.CW);
		// save/restore limits the clip to the image content drawn by super.onDraw, so drawing done
		// after onDraw on the same canvas is not clipped.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
