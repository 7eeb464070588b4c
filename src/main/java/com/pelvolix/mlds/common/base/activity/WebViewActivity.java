/*
 * Shows a single web page inside the app. onCreate inflates the layout, initView finds the
 * title-bar buttons, progress bar and WebView, and initEvent then configures the WebView and loads
 * the URL passed in the launching intent's "view_url" extra. Links opened by the page load in the
 * same WebView, and a progress bar follows each load. The back button and the hardware back key
 * both step the WebView back through its history, while the second title-bar button closes the
 * screen.
 */
package com.pelvolix.mlds.common.base.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backBtn, closeBtn;
    private WebView examWebView;
    private String view_url;
    private ProgressBar loadProgress;
    private CenterPopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run after setContentView and before initEvent, because initEvent uses the
        // views it finds.
        setContentView(R.layout.activity_webview_page);
        initView();
        initEvent();
    }

    private void initView() {
        // 标题栏
        findViewById(R.id.title_bar_layout).setBackgroundColor(Color.WHITE);
        // The view with id refresh_btn is used here as a close button: it is made visible, and
        // onClick maps it to finishing the activity rather than reloading.
        closeBtn = (ImageView) findViewById(R.id.refresh_btn);
        closeBtn.setVisibility(View.VISIBLE);

        backBtn = (ImageView) findViewById(R.id.back_btn);
        loadProgress = (ProgressBar) findViewById(R.id.load_progress);
        examWebView = (WebView) findViewById(R.id.preview_doc_webview);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initEvent() {
        ((TextView) findViewById(R.id.title_textview)).setText("找回LDAP密码");
        backBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        examWebView.setVerticalScrollBarEnabled(false);
        examWebView.setHorizontalScrollBarEnabled(false);
        WebSettings webSetting = examWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);// 可与js交互
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);// 关闭内置缩放
        webSetting.setUseWideViewPort(true);// 支持viewport
        webSetting.setDisplayZoomControls(false);// 隐藏缩放按钮
        webSetting.setLoadWithOverviewMode(true);// setUseWideViewPort方法设置webview推荐使用的窗口。setLoadWithOverviewMode方法是设置webview加载的页面的模式。
        // LOAD_NO_CACHE makes every load fetch from the network instead of the WebView cache.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        examWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL here keeps navigation inside this WebView
                // instead of handing it to another app, and the bar is reset to 0 so the new load
                // starts from an empty bar.
                loadProgress.setProgress(0);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        // 设置等待条显示百分比
        examWebView.setWebChromeClient(new WebChromeClient() {

            // 监听网页加载情况
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Example: a finished page reports 100 and the bar is hidden, then a link click
                // that reports 30 makes it visible again and sets it to 30.
                if (newProgress == 100) {// 网页加载完成，隐藏进度条
                    loadProgress.setVisibility(View.GONE);
                } else {// 页面未加载完毕
                    if (loadProgress.getVisibility() == View.GONE) {
                        loadProgress.setVisibility(View.VISIBLE);
                    }
                    loadProgress.setProgress(newProgress);// 加载进度
                }
            }
        });

        Bundle bundle = getIntent().getExtras();
        // The page address comes only from this extra; nothing else in this activity sets
        // view_url.
        view_url = bundle.getString("view_url");

        examWebView.loadUrl(view_url);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                returnBack();
                break;
            case R.id.refresh_btn:
                finishActivity();
                break;
            default:
                break;
        }
    }

    /**
     * The back key is consumed by returning true, so the default behaviour of finishing the
     * activity does not run and the WebView steps back instead; other keys fall through to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 设置监听返回键事件
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * webview后退到上一页
     */
    private void returnBack() {
        examWebView.goBack();
    }

    /**
     * 关闭界面
     */
    private void finishActivity() {
        ActivityUtils.finishActivity(this);
    }

}
