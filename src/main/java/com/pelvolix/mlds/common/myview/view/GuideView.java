/*
 * Full-window overlay that darkens everything except a hole over a target view, and can place a
 * hint image next to that hole. A Builder fills the fields of a private instance; show then adds
 * the hint image and attaches the overlay to the activity's decor view. On each layout the
 * target's window position is converted into overlay coordinates, and the image is placed beside
 * the hole by direction and clamped inside the overlay. onDraw fills everything outside the hole
 * with bgColor. Clicks on the overlay remove it only when onclickExit is set.
 */
package com.pelvolix.mlds.common.myview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 新手指引：盖在整个界面上的半透明遮罩，目标 view 处挖出一个圆形（或椭圆、矩形）的洞，
 * 旁边按方向显示说明图片；点击遮罩关闭（setOnclickExit(true) 时）
 */
public class GuideView extends FrameLayout implements View.OnClickListener {

	/**
	 * 说明图片相对于目标 view 的方向
	 */
	public enum Direction {
		LEFT, TOP, RIGHT, BOTTOM, LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
	}

	/**
	 * 洞的形状
	 */
	public enum MyShape {
		CIRCULAR, ELLIPSE, RECTANGULAR
	}

	private View targetView;
	private int customGuideRes;
	private Direction direction = Direction.BOTTOM;
	private MyShape shape = MyShape.CIRCULAR;
	private int bgColor = 0xCC000000;
	private boolean onclickExit;
	private float radius;
	private ImageView guideImage;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private final int[] targetLocation = new int[2];
	private final int[] selfLocation = new int[2];

	private GuideView(Context context) {
		super(context);
		// FrameLayout skips onDraw by default; without this line the mask would not be painted.
		setWillNotDraw(false);
		// The overlay takes every click, so views beneath it get none while it is shown, whether
		// or not onclickExit is set.
		setOnClickListener(this);
	}

	/**
	 * 显示在所在界面的最上层
	 */
	public void show() {
		// Does nothing when already attached, so a second call cannot add another hint image. It
		// also does nothing when the context is not an Activity, because the decor view is reached
		// through the Activity.
		if (getParent() != null || !(getContext() instanceof Activity)) {
			return;
		}
		ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
		// 0 means no image; then only the mask and the hole are shown.
		if (customGuideRes != 0) {
			guideImage = new ImageView(getContext());
			guideImage.setImageResource(customGuideRes);
			addView(guideImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 关闭指引
	 */
	private void hide() {
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (onclickExit) {
			hide();
		}
	}

	/**
	 * @return 目标 view 在本遮罩中的位置
	 */
	private RectF targetRect() {
		if (targetView == null) {
			return null;
		}
		targetView.getLocationInWindow(targetLocation);
		getLocationInWindow(selfLocation);
		// Both positions are window coordinates, so the difference places the target in the
		// overlay's own space. A target at (100, 300) with the overlay at (0, 50) gives left 100
		// and top 250.
		float left = targetLocation[0] - selfLocation[0];
		float top = targetLocation[1] - selfLocation[1];
		return new RectF(left, top, left + targetView.getWidth(), top + targetView.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		RectF rect = targetRect();
		if (guideImage == null || rect == null) {
			return;
		}
		int w = guideImage.getMeasuredWidth();
		int h = guideImage.getMeasuredHeight();
		float cx = rect.centerX();
		float cy = rect.centerY();
		// Without an explicit radius, half of the target's larger side is used for every shape.
		// For an 80×40 target r is 40, so BOTTOM puts the image top 40 px below the centre.
		float r = radius > 0 ? radius : Math.max(rect.width(), rect.height()) / 2f;
		float x;
		float y;
		switch (direction) {
			case LEFT:
				x = cx - r - w;
				y = cy - h / 2f;
				break;
			case TOP:
				x = cx - w / 2f;
				y = cy - r - h;
				break;
			case RIGHT:
				x = cx + r;
				y = cy - h / 2f;
				break;
			case LEFT_TOP:
				// The corner directions align one image edge with the target's centre line
				// horizontally and move the image out by r vertically; LEFT_TOP ends the image at
				// cx.
				x = cx - w;
				y = cy - r - h;
				break;
			case LEFT_BOTTOM:
				x = cx - w;
				y = cy + r;
				break;
			case RIGHT_TOP:
				x = cx;
				y = cy - r - h;
				break;
			case RIGHT_BOTTOM:
				x = cx;
				y = cy + r;
				break;
			case BOTTOM:
			default:
				x = cx - w / 2f;
				y = cy + r;
				break;
		}
		// Keeps the image inside the overlay. A 300 px wide image in a 1080 px overlay ends with x
		// between 0 and 780; if the image is wider than the overlay, the outer max wins and x is
		// 0.
		x = Math.max(0, Math.min(x, getWidth() - w));
		y = Math.max(0, Math.min(y, getHeight() - h));
		guideImage.layout((int) x, (int) y, (int) x + w, (int) y + h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		path.reset();
		// INVERSE_WINDING fills everything outside the added shape, so drawing the path paints the
		// mask around the hole. With no target the path is empty and the whole overlay is filled.
		path.setFillType(Path.FillType.INVERSE_WINDING);
		RectF rect = targetRect();
		if (rect != null) {
			// r is used only by CIRCULAR; ELLIPSE and RECTANGULAR use the target bounds directly.
			float r = radius > 0 ? radius : Math.max(rect.width(), rect.height()) / 2f;
			switch (shape) {
				case ELLIPSE:
					path.addOval(rect, Path.Direction.CW);
					break;
				case RECTANGULAR:
					path.addRect(rect, Path.Direction.CW);
					break;
				case CIRCULAR:
				default:
					path.addCircle(rect.centerX(), rect.centerY(), r, Path.Direction.CW);
					break;
			}
		}
		paint.setColor(bgColor);
		canvas.drawPath(path, paint);
	}

	/**
	 * 构造指引
	 */
	public static class Builder {
		/**
		 * Every setter writes straight into this one instance, and build returns that same object
		 * on each call.
		 */
		private final GuideView guideView;

		private Builder(Context context) {
			guideView = new GuideView(context);
		}

		public static Builder newInstance(Context context) {
			return new Builder(context);
		}

		public Builder setTargetView(View target) {
			guideView.targetView = target;
			return this;
		}

		/**
		 * @param drawableRes 说明图片
		 */
		public Builder setCustomGuideView(int drawableRes) {
			guideView.customGuideRes = drawableRes;
			return this;
		}

		public Builder setDirection(Direction direction) {
			guideView.direction = direction;
			return this;
		}

		public Builder setShape(MyShape shape) {
			guideView.shape = shape;
			return this;
		}

		public Builder setBgColor(int color) {
			guideView.bgColor = color;
			return this;
		}

		public Builder setOnclickExit(boolean onclickExit) {
			guideView.onclickExit = onclickExit;
			return this;
		}

		/**
		 * @param radius 圆形洞的半径（像素）
		 */
		public Builder setRadius(float radius) {
			guideView.radius = radius;
			return this;
		}

		public GuideView build() {
			return guideView;
		}
	}
}
