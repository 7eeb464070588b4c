/*
 * A ScrollView that stretches a header image while the user drags down with the image still on
 * screen, and then animates it back. initView decodes the image named by the ImgListView attribute
 * and records the screen width. initHead must then be called once the children exist, and it
 * scales the image to the screen width. onTouchEvent stretches the image vertically during a drag,
 * and a finger lift posts BACK_SCALE to the Handler, which shrinks the stretch every 20 ms until
 * the default matrix is restored.
 */
package com.pelvolix.mlds.common.myview.scrollview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.utils.PhoneUtils;

public class ImgScaleScrollView extends ScrollView {
	private Context mContext;// 上下文
	private Bitmap bmp;// 顶部图片
	private ImageView imageView;// 顶部图片对象
	private View headerView;// 头部试图
	private int mImageId;// 图片id
	private boolean isHaveHead = false;// 是否有头部试图

	/**
	 * Raw downward drag distance in pixels; each back-animation step halves it and subtracts 1.
	 */
	private float scaleY = 0;// y轴的位移
	/**
	 * True while BACK_SCALE steps are running; an ACTION_DOWN during that time does not start a
	 * new drag.
	 */
	private boolean isBacking = false;// 是否为回归

	private AttributeSet attrs;// 用于初始化
	private int displayWidth;// 显示屏幕的宽度
	private float imgWidth;// 顶部试图的宽度
	private float imgHeight;// 顶部试图的高度

	/**
	 * matrix is the working copy, currentMatrix is captured at ACTION_DOWN, and defaultMatrix
	 * holds the screen-width scale from initHead.
	 */
	private Matrix matrix = new Matrix();// 最终的矩阵
	private Matrix currentMatrix = new Matrix();// 当前的矩阵
	private Matrix defaultMatrix = new Matrix();// 默认的矩阵
	private int mode = 0;// 触屏事件模式 0表示不做任何事件，1表示Y轴上的拖拉
	private final int MODE_DRAG = 1;

	private PointF startPoint = new PointF();// 触点事件处理对象

	private static final int BACK_SCALE = 0;// 回弹事件

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case BACK_SCALE:
					// With imgHeight 400 and scaleY 100, sy is 450 and sc is 1.125; scaleY then
					// becomes 49, 23.5, 10.75, 4.375, 1.1875 and -0.40625, so after six stretched
					// frames the else branch restores the size.
					float sy = scaleY / 2 + imgHeight;
					float sc = sy / imgHeight;
					if (scaleY > 0) {
						isBacking = true;
						// Each step scales from the matrix captured at ACTION_DOWN, so the scales
						// do not compound from frame to frame.
						matrix.set(currentMatrix);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								(int) (imgWidth * sc), (int) (imgHeight * sc));
						imageView.setLayoutParams(lp);
						// 放大中心为水平居中
						matrix.postScale(1, sc, imgWidth / 2, 0);
						imageView.setImageMatrix(matrix);

						// Subtracting 1 makes scaleY reach zero or below in a few steps, where
						// halving alone would only approach zero.
						scaleY = scaleY / 2 - 1;
						mHandler.sendEmptyMessageDelayed(BACK_SCALE, 20);
					} else {
						scaleY = 0;
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								(int) imgWidth, (int) imgHeight);
						imageView.setLayoutParams(lp);
						matrix.set(defaultMatrix);
						imageView.setImageMatrix(matrix);

						isBacking = false;
					}
					break;

				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	public ImgScaleScrollView(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}

	public ImgScaleScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		this.attrs = attrs;
		initView();
	}

	public ImgScaleScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		this.attrs = attrs;
		initView();
	}

	/**
	 * 初始化顶部试图
	 */
	private void initView() {
		// 获取显示屏幕的大小，注意这里需要的是像素值(px)而不是逻辑像素值(dp)
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		displayWidth = dm.widthPixels;

		// 获取自定义参数
		TypedArray a = mContext.obtainStyledAttributes(attrs,
				R.styleable.ImgListView);
		// Index 0 of the ImgListView styleable; 0 means no image was given, and then nothing is
		// decoded.
		mImageId = a.getResourceId(0, 0);
		a.recycle();

		if (bmp == null && mImageId != 0) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.outWidth = PhoneUtils.getScreenWidth(mContext);
			options.outHeight = options.outWidth * 2 / 3;
			options.inJustDecodeBounds = false;

			bmp = BitmapFactory.decodeResource(getResources(), mImageId,
					options);
		}
	}

	/**
	 * 初始化头部图片参数
	 */
	public void initHead() {
		// Expects the single child to be a ViewGroup whose first child is the ImageView, and needs
		// bmp to have been decoded.
		imageView = (ImageView) ((ViewGroup) this.getChildAt(0)).getChildAt(0);
        //按屏幕宽度计算图片的缩放比例
		float scal = (float) displayWidth / (float) bmp.getWidth();
		// Scales uniformly from the top-left; a 1080 px screen and a 720×480 bitmap give scal 1.5,
		// so the header becomes 1080×720.
		matrix.postScale(scal, scal, 0, 0);
		imageView.setImageMatrix(matrix);
		defaultMatrix.set(matrix);
		// 获取总过缩放的高度和宽度
		imgHeight = bmp.getHeight() * scal;
		imgWidth = bmp.getWidth() * scal;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				(int) imgWidth, (int) imgHeight);
		imageView.setLayoutParams(lp);

		// Until this is set, onTouchEvent passes every event straight to ScrollView.
		isHaveHead = true;
	}

	/**
	 * 触屏事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isHaveHead) {
			return super.onTouchEvent(ev);
		}

		// ACTION_MASK strips the pointer index, so ACTION_POINTER_UP matches for any finger.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:
				// 捕获up事件说明已经结束
				mHandler.sendEmptyMessage(BACK_SCALE);
				mode = 0;
				break;

			// A second finger lifting ends the drag without starting the bounce-back.
			case MotionEvent.ACTION_POINTER_UP:
				mode = 0;
				break;

			case MotionEvent.ACTION_DOWN:
				// 如果正在回弹效果，则不进入该方法
				if (isBacking) {
					return super.onTouchEvent(ev);
				}

				// 判断顶部图片是否未被滚出窗口，如果已滚出，则不进入该方法
				int[] location = new int[2];
				imageView.getLocationInWindow(location);

				// A window y of 0 or more means the image's top has not scrolled above the window.
				if (location[1] >= 0) {
					mode = MODE_DRAG;
					currentMatrix.set(imageView.getImageMatrix());
					startPoint.set(ev.getX(), ev.getY());
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == MODE_DRAG) {
					float dalaX = ev.getX() - startPoint.x;// 得到x轴的移动距离
					float dalaY = ev.getY() - startPoint.y;// 得到y轴的移动距离

					// Halving damps the stretch; with imgHeight 400 it stays within the 1.5 cap
					// while the finger moves up to 400 px, and beyond that the image keeps its
					// last size.
					float new_dalaY = dalaY / 2;
					// 拉伸后的高度不超过原高度的1.5倍
					if (imgHeight + new_dalaY <= (imgHeight * 1.5)) {
						// 不回弹的时候进行的操作
						matrix.set(currentMatrix);

						float sy = imgHeight + new_dalaY;
						float sc = sy / imgHeight;// 放大的尺寸
						// Only downward movement stretches; scaleY keeps the raw distance, so
						// BACK_SCALE's scaleY/2 gives the same height on its first frame.
						if (dalaY > 0) {
							scaleY = dalaY;
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									(int) (imgWidth * sc),
									(int) (imgHeight * sc));
							imageView.setLayoutParams(lp);
							// 放大中心为水平居中
							matrix.postScale(1, sc, imgWidth / 2, 0);
							imageView.setImageMatrix(matrix);
						}
					}
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				break;
		}
		// Every event still reaches ScrollView, so normal scrolling goes on during the stretch.
		return super.onTouchEvent(ev);
	}

}
