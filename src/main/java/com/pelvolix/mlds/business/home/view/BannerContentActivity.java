/*
 * Shows a banner's page. The title and URL come from the launching intent's extras under "title"
 * and "info". The title is measured against the screen to decide how the delete_btn view is
 * hidden. The URL is loaded into a WebView, and a loading dialog stays up until the page finishes.
 * When no URL is given, the WebView is hidden and nothing is loaded.
 */
package com.pelvolix.mlds.business.home.view;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.LogUtils;

/**
 * 在banner里，显示带内容的banner
 */
public class BannerContentActivity extends SimpleActivity {
	private WebView load_html_webview;// html加载
	private TextView titleView;
	/**
	 * Created in createDialog from initView. initEvent shows it and onPageFinished dismisses it,
	 * so it must exist whenever initEvent has a URL to load.
	 */
	public BaseLoadDialog loadDialog;

	@Override
	protected void initView() {
		titleView = (TextView) this.findViewById(R.id.common_activity_title_textview);
		load_html_webview = (WebView) this.findViewById(R.id.webview);
		this.createDialog();
	}

	@Override
	protected void initEvent() {
		Bundle bundle = this.getIntent().getExtras();
		String url = bundle.getString("info");
		String title = bundle.getString("title");
		titleView.setText(title);
		this.checkWith(titleView, title);
		this.initWebView();

		this.findViewById(R.id.common_activity_backImage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A null or empty URL hides the WebView and returns before the dialog is shown, so no
		// dialog waits for a page that never loads.
		if (TextUtils.isEmpty(url)){
			load_html_webview.setVisibility(View.GONE);
			return ;
		}
		startLoadHTML(url);
		loadDialog.loadDialogShow();
	}

	@Override
	public void createDialog() {
		loadDialog = new BaseLoadDialog();
		loadDialog.createLoadDialog(this);
	}

	/**
	 * @Title: initWebView
	 * @Description: WebView响应
	 * @return void
	 */
	private void initWebView() {
		webViewProperty();
		webViewClient();
	}

	/**
	 * @Title: webViewProperty
	 * @Description: WebView属性
	 * @return void
	 */
	private void webViewProperty() {
		load_html_webview.setVerticalScrollBarEnabled(false);
		load_html_webview.setHorizontalScrollBarEnabled(false);
		load_html_webview.getSettings().setJavaScriptEnabled(true);
		// 启用支持javascript
		load_html_webview.getSettings().setSupportZoom(true);
		// 支持变焦
		load_html_webview.getSettings().setBuiltInZoomControls(true);
		// 支持内部缩放
		load_html_webview.getSettings().setUseWideViewPort(true);
		// WebView属性：以窗口显示
		load_html_webview.getSettings().setLoadWithOverviewMode(true);
		// With no cache, every visit fetches the page again. The gb2312 setting below is only the
		// fallback encoding for pages that declare none.
		load_html_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		load_html_webview.getSettings().setDefaultTextEncodingName("gb2312");
		// setMediaPlaybackRequiresUserGesture exists from API 17. Turning it off lets page media
		// start without a tap.
		if (Build.VERSION.SDK_INT >= 17) {
			load_html_webview.getSettings().setMediaPlaybackRequiresUserGesture(false);
		}
	}

	/**
	 * @Title: webViewClient
	 * @Description: webview载入监听
	 * @return void
	 */
	private void webViewClient() {
		load_html_webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				LogUtils.getLogger().e("errorCode", errorCode + "");
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// This runs on each finished page load, so pages opened by later link clicks also
				// reach this dismiss.
				if (loadDialog!=null){
					loadDialog.loadDialogDismiss();
				}
			}
		});

		load_html_webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {

			}
		});
	}

	/**
	 * @Title: startLoadHTML
	 * @Description: 启动WebView
	 * @return void
	 */
	private void startLoadHTML(String url) {
		load_html_webview.loadUrl(url);
	}

	/**
	 * 计算textview width 与textview区域 width
	 */
	private void checkWith(TextView textView, String content) {

		if (TextUtils.isEmpty(content)) {
			findViewById(R.id.delete_btn).setVisibility(View.INVISIBLE);
			return;
		}

		// The space left for the title is the screen width minus dip2px(this, 100). Example: a
		// 1080 px screen and a 300 px result leave 780 px. An 800 px title sets delete_btn GONE,
		// freeing its slot, while a 600 px title leaves it INVISIBLE, still holding its space.
		float restwidth = getScreenWidth() - DisplayUtils.dip2px(this, 100);
		float titleWidth = getTextViewLength(textView, content);

		if (titleWidth >= restwidth) {
			findViewById(R.id.delete_btn).setVisibility(View.GONE);
		} else {
			findViewById(R.id.delete_btn).setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Measures the text in pixels as one unwrapped line, using the view's own paint.
	 */
	public static float getTextViewLength(TextView textView, String text) {
		TextPaint paint = textView.getPaint();
		return paint.measureText(text);
	}

	public int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	@Override
	public int getLayout() {
		return R.layout.main_view_banner_textview_page;
	}

	@Override
	public SimpleActivity.SimpleControllerImpl getController() {
		return null;
	}
}
