/*
 * Image viewer that the user can drag with one finger and pinch-zoom with two. All moves go
 * through one Matrix: fitCenter sets it to fit and center the image and records that fit as
 * baseScale, touches change it relative to savedMatrix taken when a gesture starts, and
 * keepInBounds pulls the image back when fingers lift. Zoom is kept between 1 and 4 times
 * baseScale. A short tap with almost no movement counts as a click.
 */
package com.pelvolix.mlds.common.myview.imageview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可拖动、双指缩放的图片（查看大图用）：图片先按屏幕居中放下，缩放范围为 1～4 倍
 */
public class DragImageView extends ImageView {
	private static final float MAX_SCALE = 4f;

	private Activity mActivity;
	private int screenWidth;
	private int screenHeight;
	/**
	 * The matrix now shown; savedMatrix is a copy taken when a gesture starts, so every move is
	 * computed from that start, not added up step by step.
	 */
	private final Matrix matrix = new Matrix();
	private final Matrix savedMatrix = new Matrix();
	/**
	 * The scale that fits the whole image in the view, used as the 1x point of the zoom limits.
	 */
	private float baseScale = 1f;

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	/**
	 * Current gesture: NONE, DRAG with one finger, or ZOOM with two.
	 */
	private int mode = NONE;
	private float startX;
	private float startY;
	private float startDistance;
	private float midX;
	private float midY;

	public DragImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * 设置所在界面，按它的屏幕尺寸摆放图片
	 */
	public void setmActivity(Activity activity) {
		// Screen size is a fallback for fitCenter while the view has not been measured and its
		// width or height is still 0.
		this.mActivity = activity;
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Each new image is refitted, which drops any earlier zoom or drag.
		fitCenter();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitCenter();
	}

	/**
	 * 图片居中并完整显示
	 */
	private void fitCenter() {
		Drawable d = getDrawable();
		int viewWidth = getWidth() > 0 ? getWidth() : screenWidth;
		int viewHeight = getHeight() > 0 ? getHeight() : screenHeight;
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || viewWidth <= 0 || viewHeight <= 0) {
			return;
		}
		// Uses the smaller ratio so the whole image fits. Example: a 1080 x 1920 view and a 2000 x
		// 1000 image give min(0.54, 1.92) = 0.54, a 1080 x 540 result, shifted down by (1920 -
		// 540) / 2 = 690.
		float scale = Math.min((float) viewWidth / d.getIntrinsicWidth(), (float) viewHeight / d.getIntrinsicHeight());
		baseScale = scale;
		matrix.reset();
		matrix.postScale(scale, scale);
		matrix.postTranslate((viewWidth - d.getIntrinsicWidth() * scale) / 2f,
				(viewHeight - d.getIntrinsicHeight() * scale) / 2f);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				savedMatrix.set(matrix);
				startX = event.getX();
				startY = event.getY();
				mode = DRAG;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				startDistance = spacing(event);
				// Fingers closer than 10 px do not start a zoom and the one-finger drag goes on;
				// the midpoint found here stays the zoom center for the whole pinch.
				if (startDistance > 10f) {
					savedMatrix.set(matrix);
					midX = (event.getX(0) + event.getX(1)) / 2f;
					midY = (event.getY(0) + event.getY(1)) / 2f;
					mode = ZOOM;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == DRAG) {
					matrix.set(savedMatrix);
					matrix.postTranslate(event.getX() - startX, event.getY() - startY);
				} else if (mode == ZOOM && event.getPointerCount() > 1) {
					float distance = spacing(event);
					if (distance > 10f) {
						matrix.set(savedMatrix);
						float scale = distance / startDistance;
						// Only the x scale is read, which is enough because the matrix only ever
						// gets uniform scales and translations.
						float current = getMatrixScale(savedMatrix);
						// 限制在 1～4 倍之间
						if (current * scale > baseScale * MAX_SCALE) {
							scale = baseScale * MAX_SCALE / current;
						} else if (current * scale < baseScale) {
							scale = baseScale / current;
						}
						matrix.postScale(scale, scale, midX, midY);
					}
				}
				setImageMatrix(matrix);
				break;
			case MotionEvent.ACTION_UP:
				// A drag ending less than 5 px from where it started in both axes counts as a tap
				// and fires the click listener.
				if (mode == DRAG && Math.abs(event.getX() - startX) < 5 && Math.abs(event.getY() - startY) < 5) {
					performClick();
				}
				mode = NONE;
				keepInBounds();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// Lifting one of two fingers ends the gesture; the finger left down does not drag
				// until a new down event.
				mode = NONE;
				keepInBounds();
				break;
			default:
				break;
		}
		return true;
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	/**
	 * 松手后把图片拉回可见区域
	 */
	private void keepInBounds() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		// Maps the image bounds through the current matrix to find where the image sits on screen.
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(rect);
		float dx = 0;
		float dy = 0;
		int width = getWidth();
		int height = getHeight();
		// An image no wider than the view is centered; a wider one is moved only to close a gap at
		// the left or right edge. Example: view width 1080, image width 2160 with left at 100
		// gives dx = -100.
		if (rect.width() <= width) {
			dx = (width - rect.width()) / 2f - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < width) {
			dx = width - rect.right;
		}
		// The same rule applies vertically, centering a short image and closing a gap at the top
		// or bottom of a tall one.
		if (rect.height() <= height) {
			dy = (height - rect.height()) / 2f - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < height) {
			dy = height - rect.bottom;
		}
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}

	private float getMatrixScale(Matrix m) {
		float[] values = new float[9];
		m.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/**
	 * Distance between the first two pointers, used for both the 10 px threshold and the zoom
	 * ratio.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
