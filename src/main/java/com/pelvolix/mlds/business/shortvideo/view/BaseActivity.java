/*
 * Base for player screens: onCreate inflates the subclass layout, if one is given, and only then
 * calls initView2, so views exist before the subclass sets them up; setStatusBarTransparent is
 * opt-in and must be called by the subclass.
 */
package com.pelvolix.mlds.business.shortvideo.view;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.dueeeke.videoplayer.player.VideoView;

/**
 * 播放器页面的基类，T 为页面所用的播放器。
 * onCreate 中先设置 getLayoutResId() 的布局，再调用 initView2() 由子类初始化。
 */
public abstract class BaseActivity<T extends VideoView> extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A layout id of 0 skips setContentView, leaving initView2 to build the views in code.
		if (getLayoutResId() != 0) {
			setContentView(getLayoutResId());
		}
		initView2();
	}

	/**
	 * @return 页面布局
	 */
	protected abstract int getLayoutResId();

	/**
	 * 子类初始化页面
	 */
	protected abstract void initView2();

	/**
	 * 通用的初始化
	 */
	protected void initView() {
	}

	/**
	 * 状态栏透明，内容延伸到状态栏下面（视频全屏显示）
	 */
	protected void setStatusBarTransparent() {
		// Below Lollipop nothing happens, since setStatusBarColor and the bar-background flag need
		// that API level.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			// The translucent flag has to be cleared for the colour set below to take effect.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// These flags let content draw under the status bar while keeping the reported insets
			// stable.
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		}
	}
}
