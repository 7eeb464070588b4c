/*
 * Clips all image drawing to a rounded rectangle that matches the view's current size. The corner
 * radius is converted from dp to pixels once, in the constructor. The path and the rectangle are
 * reused fields that are rebuilt on every onDraw, so a size change is picked up on the next draw.
 */
package com.pelvolix.mlds.business.maket.view.goodsDetails;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角图片：绘制时按圆角矩形裁剪（圆角 6dp）。
 */
public class RoundImageView extends AppCompatImageView {

	private final float mRadius;
	private final Path mPath = new Path();
	private final RectF mRect = new RectF();

	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mRect.set(0, 0, getWidth(), getHeight());
		mPath.reset();
		mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
		// Saving first and restoring to the same count afterwards limits the clip to the image
		// drawing alone.
		int save = canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
