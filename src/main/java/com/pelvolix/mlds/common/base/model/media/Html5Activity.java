/*
 * Shows HTML5 courseware in a WebView and reports the visit when leaving. onCreate reads a
 * MediaPlayBean from the intent extra "serializeEntity", configures the WebView, loads the address
 * and records the entry time in seconds. The back button and the back key both go through
 * playBack, which calls the static html5Impl with this activity and only then finishes it. The
 * callback can therefore still read getInTime, getMediaPlayBean and getProgress.
 */
package com.pelvolix.mlds.common.base.model.media;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.utils.ActivityUtils;

/**
 * HTML5 课件学习界面：在 WebView 中打开课件地址，返回时通过 html5Impl 交回学习进度
 */
public class Html5Activity extends MediaBaseActivity implements View.OnClickListener {
	/**
	 * 返回时的回调（由打开本界面的学习控制器设置，可为空）
	 */
	public static Html5Impl html5Impl;

	private WebView webView;
	private ProgressBar loadProgress;
	private MediaPlayBean mediaPlayBean;
	// 进入学习的时间（秒）
	private long inTime;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; requesting a window feature after content has been added
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_base_media_html5);

		mediaPlayBean = (MediaPlayBean) getIntent().getSerializableExtra("serializeEntity");
		findViewById(R.id.media_html5_back).setOnClickListener(this);
		TextView titleView = (TextView) findViewById(R.id.media_html5_title);
		loadProgress = (ProgressBar) findViewById(R.id.media_html5_progress);
		webView = (WebView) findViewById(R.id.media_html5_webview);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 课件内的跳转留在本界面
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				loadProgress.setProgress(newProgress);
				// The bar hides once loading reaches 100 and shows again if a later navigation
				// restarts loading.
				loadProgress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
			}
		});

		if (mediaPlayBean != null) {
			titleView.setText(mediaPlayBean.getMediaTitle());
			String url = mediaPlayBean.getMideaUrl();
			if (url != null) {
				// 离线课件是本地路径
				if (url.startsWith("/")) {
					url = "file://" + url;
				}
				webView.loadUrl(url);
			}
		}
		inTime = System.currentTimeMillis() / 1000;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.media_html5_back) {
			playBack();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeat count 0 keeps a held key from running playBack, and so the callback, more than
		// once. Returning true stops the default back handling from finishing the activity a
		// second time.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			playBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 离开：先交回学习进度，再关闭
	 */
	private void playBack() {
		// html5Impl is static and shared, so whichever callback was assigned last receives this
		// call; when it is null, reporting is skipped.
		if (html5Impl != null) {
			html5Impl.playBack(this);
		}
		ActivityUtils.finishActivity(this);
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.stopLoading();
			webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public long getInTime() {
		return inTime;
	}

	@Override
	public MediaPlayBean getMediaPlayBean() {
		return mediaPlayBean;
	}

	/**
	 * @return 课件页面的加载进度（0～1）
	 */
	@Override
	public float getProgress() {
		// WebView reports 0 to 100, so 45 becomes 0.45; before the view exists the result is 0.
		return webView == null ? 0f : webView.getProgress() / 100f;
	}

	/**
	 * 网页课件没有播放位置
	 */
	@Override
	public int getVideoViewCurrentPosition() {
		return 0;
	}
}
