/*
 * Shows the privacy agreement in a WebView and records the user's choice in preferences. initEvent
 * binds the views and configures the WebView, then loads the page. The button row is made visible
 * when load progress reaches 100. The left button stores true under ALLOW_PRIVACY_FLAG and the
 * right one stores false. Both set result PRIVACY_CODE and finish, so a caller has to read the
 * preference to tell the two choices apart.
 */
package com.pelvolix.mlds.business.main.view;

import android.app.Activity;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.utils.LogUtils;
import com.pelvolix.mlds.common.utils.PreferencesUtils;

/**
 * 系统启动时用户隐私协议
 */

public class UserAgreementActivity extends Activity implements View.OnClickListener {
    private WebView webView;
    private TextView leftBtn,rightBtn;
    private ProgressBar load_progress;
    private LinearLayout button_layout;
    /**
     * Result code set for both choices, so it only signals that one of the buttons was pressed.
     */
    public static final int PRIVACY_CODE = 1;
    /**
     * Preference key: true after the left button, false after the right.
     */
    public static final String ALLOW_PRIVACY_FLAG = "ALLOW_PRIVACY_FLAG";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_agreement_activity_layout);

        initEvent();
    }

    protected void initEvent() {
        load_progress = (ProgressBar)findViewById(R.id.load_progress);
        webView = (WebView)findViewById(R.id.webview);
        leftBtn = (TextView) findViewById(R.id.leftbutton);
        rightBtn = (TextView) findViewById(R.id.reftbutton);
        button_layout = (LinearLayout)findViewById(R.id.button_layout);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        // Settings and clients are applied before loadUrl, so the first load already uses them.
        webViewProperty();
        webViewClient();
        webView.loadUrl("https://km.example/agreement.html");
    }


    private void webViewProperty() {
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE fetches the page from the network each time.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Pages without a declared charset are decoded as gb2312.
        webView.getSettings().setDefaultTextEncodingName("gb2312");
        webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
    }

    @Override
    public void onClick(View view) {
        // Views are compared by reference. Any click routed here ends with finish(), but only
        // these two buttons register this listener.
        if (view == leftBtn) {
            PreferencesUtils.putBoolean(ALLOW_PRIVACY_FLAG, true);
            setResult(PRIVACY_CODE);
        } else if (view == rightBtn) {
            PreferencesUtils.putBoolean(ALLOW_PRIVACY_FLAG, false);
            setResult(PRIVACY_CODE);
        }
        finish();
    }

    private void webViewClient() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside this WebView; returning true stops a second load, and the bar
                // restarts from zero.
                load_progress.setProgress(0);
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogUtils.getLogger().e("errorCode",errorCode + "");
                // The error code is logged before the default handling runs.
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // 证书错误时不继续加载
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // At 100 the bar is hidden and the buttons are shown. A later navigation brings
                // the bar back but leaves the buttons visible.
                if (progress == 100) {
                    load_progress.setVisibility(View.GONE);
                    button_layout.setVisibility(View.VISIBLE);
                } else {
                    if (load_progress.getVisibility() == View.GONE) {
                        load_progress.setVisibility(View.VISIBLE);
                    }
                    load_progress.setProgress(progress);
                }
            }
        });
    }
}
