/*
 * Shows a web page inside a WebView. onCreate sets up the layout, configures the WebView, then
 * loads the address that getAuthUrl builds from three Intent extras. Links inside the page stay in
 * the same WebView, and a progress bar tracks loading. The back key steps back through the web
 * history before it closes the screen, while the on-screen back button closes it at once.
 */
package com.pelvolix.mlds.business.find.view;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;

/**
 * 积分兑换页面：打开 mall/queryIntegralCount 返回的兑换平台地址（"huaruntongUrl"），
 * 并把用户绑定的手机号（"phone"）和可用积分（"point"）作为参数带给该页面完成身份认证。
 */
public class AuthHtmlActivity extends BaseActivity implements View.OnClickListener {

	private WebView webView;
	private ProgressBar loadProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_activity_auth_html);
		webView = (WebView) findViewById(R.id.auth_webview);
		loadProgress = (ProgressBar) findViewById(R.id.auth_load_progress);
		findViewById(R.id.auth_back_btn).setOnClickListener(this);
		initWebView();
		webView.loadUrl(getAuthUrl());
	}

	/**
	 * 兑换地址加上手机号与积分参数
	 */
	private String getAuthUrl() {
		String url = getIntent().getStringExtra("huaruntongUrl");
		// appendQueryParameter encodes each value and keeps any existing query, so an address
		// ending in "?a=1" becomes "?a=1&phone=...&point=...".
		return Uri.parse(url).buildUpon()
				.appendQueryParameter("phone", getIntent().getStringExtra("phone"))
				.appendQueryParameter("point", getIntent().getStringExtra("point"))
				.build().toString();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		WebSettings settings = webView.getSettings();
		// JavaScript and DOM storage are turned on for the loaded page; wide viewport with
		// overview mode fits a desktop-width page to the screen.
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// 页面内的跳转都留在本页面中
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the url here and returning true keeps link targets in this WebView
				// instead of handing them to another app.
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The bar is hidden only at exactly 100; any lower value shows it again, so 40
				// shows it filled to 40.
				if (newProgress == 100) {
					loadProgress.setVisibility(View.GONE);
				} else {
					loadProgress.setVisibility(View.VISIBLE);
					loadProgress.setProgress(newProgress);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.auth_back_btn) {
			ActivityUtils.finishActivity(this);
		}
	}

	/**
	 * 返回键先在网页中后退，没有上一页时关闭页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press is used up only when there is web history; otherwise the key goes to the
		// base class handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
