/*
 * Spinning loading indicator. Each constructor sets a fixed bitmap and builds one endless rotation
 * that startLoad applies and stopLoad clears. The same animation object is reused for every start.
 */
package com.pelvolix.mlds.common.myview.listview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import cn.com.crc.mlearning.R;

/**
 * 加载框
 */
public class LoadView extends ImageView {
	private Animation mAnim;
	public LoadView(Context context) {
		super(context);
		init();
	}

	public LoadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public LoadView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	private void init() {
		setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.loading_android_image));  
		// Animation.RESTART has the same value as RELATIVE_TO_SELF, so the 0.5f pivots make the
		// image turn about its own centre.
		mAnim = new RotateAnimation(0, 360, Animation.RESTART, 0.5f, Animation.RESTART, 0.5f);  
		// Each turn takes 900 ms, and the linear interpolator keeps the speed even, so repeats
		// show no pause.
		mAnim.setDuration(900);  
		mAnim.setFillAfter(true);  
		mAnim.setInterpolator(new LinearInterpolator());  
		mAnim.setRepeatCount(Animation.INFINITE); // INFINITE 无限重复
		mAnim.setRepeatMode(Animation.RESTART);
	}
	
	/**
	 * 开始动画
	 */
	public void startLoad(){
		startAnimation(mAnim);  
	}
	/**
	 * 结束动画
	 */
	public void stopLoad(){
		// After clearing, a later startLoad runs the same mAnim again from 0 degrees.
		clearAnimation();  
	}
}
