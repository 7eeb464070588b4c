/*
 * Shows a banner's web page with support for full-screen video. onCreate configures the WebView,
 * its clients and a progress dialog, then reads "info" and "title" from the intent and loads the
 * URL. Full-screen video views offered by the page go into the video_view frame. xCustomView
 * records whether one is showing, and the back key checks it before leaving. Leaving through the
 * back button or key blanks and stops the WebView before finishing. Every finish runs the static
 * callBack if one is set.
 */
package com.pelvolix.mlds.business.home.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

@SuppressLint("SetJavaScriptEnabled")
public class BannerDetailActivity extends BaseActivity {
	String TAG=BannerDetailActivity.class.getSimpleName();

	private String view_url;
	private WebView videowebview;

	private FrameLayout videoview;
	private FrameLayout back_btn;
	private TextView title_textview;
	private ProgressDialog processDialog;

	/**
	 * Non-null exactly while a full-screen video view is attached to videoview. Its callback is
	 * kept so the WebView can be told when that view is removed.
	 */
	private View xCustomView;
	private WebChromeClient.CustomViewCallback xCustomViewCallback;
	private xWebChromeClient xwebchromeclient;

	/**
	 * Because it is static, one callback serves all instances and stays set until replaced. finish
	 * calls it.
	 */
	public static WebViewCallBack callBack;

	public static interface WebViewCallBack {
		public void operate();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_view_banner_html_page);
		// initwidget must run first, because getBundle writes to title_textview and loads into
		// videowebview, and both are found there.
		initwidget();
		getBundle();
	}

	private void getBundle() {
		Bundle bundle = this.getIntent().getExtras();
		view_url = bundle.getString("info");
		String title = bundle.getString("title");
		title_textview.setText(title);
		this.checkWith(title_textview, title);
		videowebview.loadUrl(view_url);
	}

	private void initwidget() {
		videoview = (FrameLayout) findViewById(R.id.video_view);
		videowebview = (WebView) findViewById(R.id.video_webview);
		back_btn = (FrameLayout) findViewById(R.id.common_activity_backImage);
		title_textview = (TextView) findViewById(R.id.common_activity_title_textview);

		WebSettings setting = videowebview.getSettings();
		setting.setBuiltInZoomControls(false);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setSavePassword(false);
		setting.setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT >= 17) {
			setting.setMediaPlaybackRequiresUserGesture(false);
		}

		// From API 21, compatibility mode lets a secure page load some insecure content instead of
		// blocking all of it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			videowebview.getSettings()
					.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		xwebchromeclient = new xWebChromeClient();
		videowebview.setWebChromeClient(xwebchromeclient);

		videowebview.setWebViewClient(new xWebViewClientent());

		// The dialog appears before any URL is loaded. It closes when a page finishes, or when
		// back is pressed while it shows.
		processDialog = ProgressDialog.show(this, null, ResourceUtils.getString(R.string.main_login_loading_txt));
		processDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back on the dialog stops the load, closes the dialog and finishes the page.
				// Other keys fall through to the dialog.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					videowebview.stopLoading();
					dialog.dismiss();
					ActivityUtils.finishActivity(BannerDetailActivity.this);
					return true;
				} else {
					return false;
				}
			}
		});

		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backKeyListener();
			}
		});
	}

	public class xWebChromeClient extends WebChromeClient {
		private Bitmap xdefaltvideo;
		private View xprogressvideo;

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// WebView reports progress from 0 to 100, while Activity.setProgress expects 0 to
			// 10000, so 50 percent becomes 5000.
			BannerDetailActivity.this.setProgress(newProgress * 100);
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// Only one custom view is allowed at a time. A second request is declined at once by
			// reporting it hidden.
			if (xCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}
			videoview.addView(view);
			xCustomView = view;
			xCustomViewCallback = callback;
			videoview.setVisibility(View.VISIBLE);
		}

		@Override
		public void onHideCustomView() {
			if (xCustomView == null)
				return;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			xCustomView.setVisibility(View.GONE);
			videoview.removeView(xCustomView);
			// Cleared before the callback so that inCustomView is already false when the WebView
			// learns the view is gone.
			xCustomView = null;
			videoview.setVisibility(View.GONE);
			xCustomViewCallback.onCustomViewHidden();
			videowebview.setVisibility(View.VISIBLE);
		}

		@Override
		public Bitmap getDefaultVideoPoster() {
			// Decoded once and reused for every later poster request.
			if (xdefaltvideo == null) {
				xdefaltvideo = BitmapFactory.decodeResource(BannerDetailActivity.this.getResources(),
						R.drawable.applogo);
			}
			return xdefaltvideo;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getVideoLoadingProgressView() {
			if (xprogressvideo == null) {
				LayoutInflater inflater = LayoutInflater.from(BannerDetailActivity.this);
				xprogressvideo = inflater.inflate(R.layout.html_video_loading_progress, null);
			}
			return xprogressvideo;
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			// Sets the activity's window title, not title_textview, so the header text taken from
			// the intent stays.
			BannerDetailActivity.this.setTitle(title);
		}
	}

	public class xWebViewClientent extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (processDialog != null && processDialog.isShowing()) {
				processDialog.dismiss();
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView follow each link itself.
			return false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first leaves full-screen video, then closes the page. Other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (inCustomView()) {
				hideCustomView();
				return true;
			}
			backKeyListener();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean inCustomView() {
		return (xCustomView != null);
	}

	public void hideCustomView() {
		xwebchromeclient.onHideCustomView();
	}

	private void backKeyListener() {
		// Loading a blank page replaces the current content so playing media stops. stopLoading
		// then halts that load, and clearing the client keeps these callbacks from running while
		// the page finishes.
		videowebview.loadUrl("about:blank");
		videowebview.stopLoading();
		videowebview.setWebViewClient(null);
		ActivityUtils.finishActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// clearCache(true) also removes the disk cache files before the WebView is destroyed.
		videowebview.clearCache(true);
		videowebview.destroy();
	}

	@Override
	public void finish() {
		super.finish();
		// Runs on every finish call, after the activity is marked finishing.
		if (callBack != null) {
			callBack.operate();
		}
	}

	/**
	 * 计算textview width 与textview区域 width
	 */
	private void checkWith(TextView textView, String content) {

		if (TextUtils.isEmpty(content)) {
			findViewById(R.id.delete_btn).setVisibility(View.INVISIBLE);
			return;
		}

		// Same rule as in BannerContentActivity. A title at least as wide as the screen minus
		// dip2px(this, 100) sets delete_btn GONE; a shorter or empty title sets it INVISIBLE.
		float restwidth = getScreenWidth() - DisplayUtils.dip2px(this, 100);
		float titleWidth = getTextViewLength(textView, content);

		if (titleWidth >= restwidth) {

			findViewById(R.id.delete_btn).setVisibility(View.GONE);
		} else {
			findViewById(R.id.delete_btn).setVisibility(View.INVISIBLE);
		}

	}

	public static float getTextViewLength(TextView textView, String text) {
		TextPaint paint = textView.getPaint();
		return paint.measureText(text);
	}

	public int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

}
