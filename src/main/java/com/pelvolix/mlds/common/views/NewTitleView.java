/*
 * A title bar that inflates a fixed layout into itself and exposes its four child views through
 * chainable setters that return this. The left icon can get the default back image and finish an
 * activity, and the title text and colour can be set. The right side offers an image and a text
 * whose visibility is toggled separately. Getters hand out the inner views for anything the
 * setters do not cover.
 */
package com.pelvolix.mlds.common.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

/**
 * 标题栏：左侧返回图标、居中标题、右侧图标或文字；各 set 方法返回自身，可连写
 */
public class NewTitleView extends RelativeLayout {
	private ImageView leftView;
	private TextView titleView;
	private ImageView rightImg;
	private TextView rightText;

	public NewTitleView(Context context) {
		super(context);
		init(context);
	}

	public NewTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Attaching with true makes the inflated views children of this RelativeLayout, so the
		// findViewById calls below search inside it; both constructors run this before any setter
		// can be called.
		LayoutInflater.from(context).inflate(R.layout.common_views_new_title, this, true);
		leftView = (ImageView) findViewById(R.id.new_title_left_img);
		titleView = (TextView) findViewById(R.id.new_title_text);
		rightImg = (ImageView) findViewById(R.id.new_title_right_img);
		rightText = (TextView) findViewById(R.id.new_title_right_text);
	}

	/**
	 * 设置标题，点左侧图标关闭 activity
	 */
	public NewTitleView setTitleAndInitLeftImg(final Activity activity, String title) {
		titleView.setText(title);
		// The left icon is made visible here, so callers need not show it separately.
		leftView.setVisibility(View.VISIBLE);
		leftView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		return this;
	}

	/**
	 * 设置标题，左侧用默认的返回图标，点击关闭 activity
	 */
	public NewTitleView setTitleAndInitDefaultLeftImg(Activity activity, String title) {
		leftView.setImageResource(R.drawable.back_icon_black);
		// The image is set before delegating, so the default icon is already in place when the
		// shared setup makes it visible.
		return setTitleAndInitLeftImg(activity, title);
	}

	public NewTitleView setLeftImgRes(int resId) {
		leftView.setImageResource(resId);
		return this;
	}

	/**
	 * @param colorRes 颜色资源
	 */
	public NewTitleView setTitleTextColor(int colorRes) {
		// The argument is resolved as a colour resource id through getColor before it is applied.
		titleView.setTextColor(getResources().getColor(colorRes));
		return this;
	}

	public NewTitleView setRightImgRes(int resId) {
		rightImg.setImageResource(resId);
		// Setting an image also shows the right icon; setRightImgVisible(false) hides it again.
		rightImg.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * 设置右侧图标及其内边距（像素）
	 */
	public NewTitleView setRightImgRes(int resId, int left, int top, int right, int bottom) {
		// Padding is applied first, then the one-argument overload sets the image and shows it.
		rightImg.setPadding(left, top, right, bottom);
		return setRightImgRes(resId);
	}

	public NewTitleView setRightImgVisible(boolean visible) {
		rightImg.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	public NewTitleView setRightImgClickListener(OnClickListener listener) {
		rightImg.setOnClickListener(listener);
		return this;
	}

	public NewTitleView setRightTextVisible(boolean visible) {
		rightText.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	public TextView getRightText() {
		return rightText;
	}

	public TextView getTitleView() {
		return titleView;
	}

	public ImageView getLeftView() {
		return leftView;
	}
}
