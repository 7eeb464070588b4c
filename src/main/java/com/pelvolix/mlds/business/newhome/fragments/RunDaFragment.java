/*
 * Hosts a full-size BridgeWebView that loads the page given in the "URL" argument, exposes native
 * functions through BridgeWebViewFunction, and ties a progress bar to load progress. initView
 * builds the web view only when none exists, adds it as the first child of ll_bg, then applies
 * settings, the chrome client and the bridge bindings before loadUrl, so the page starts loading
 * with all of them in place. onDestroy clears the cache, loads a blank page, removes cookies, then
 * detaches and destroys the view and sets the field to null.
 */
package com.pelvolix.mlds.business.newhome.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.com.crc.mlearning.R;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.component.BridgeWebViewFunction;

public class RunDaFragment extends SimpleFragment {
    private BridgeWebView load_html_webview;
    private ProgressBar load_progress;//加载进度条
    private BridgeWebViewFunction bridgeWebViewFunction;
    private FrameLayout ll_bg;

    @Override
    protected void initView() {
        initWidget();
    }

    @Override
    protected void initEvent() {

    }

    /**
     * 析构webview对象
     */
    private void clearWebview() {
        // The null check makes a second call do nothing once the view has been destroyed.
        if (load_html_webview != null) {
            // Detached from ll_bg before destroy so the destroyed view is no longer in the view
            // hierarchy.
            ll_bg.removeView(load_html_webview);
            load_html_webview.removeAllViews();
            load_html_webview.setTag(null);
            load_html_webview.clearHistory();
            load_html_webview.destroy();
            // Nulling the field lets initWidget build a fresh web view next time.
            load_html_webview = null;
        }
    }

    /**
     * 初始化控件配置
     */
    private void initWidget() {
        ll_bg = (FrameLayout) baseView.findViewById(R.id.ll_bg);
        // A repeated initView keeps the existing web view and does not reload the page.
        if (load_html_webview == null) {
            // Built on the application context; the activity is handed over separately through
            // bindActivity.
            load_html_webview = new BridgeWebView(getContext().getApplicationContext(), new BridgeWebViewClient.IOnPageStart() {

                @Override
                public void onPageStart(WebView view, String url, Bitmap favicon) {
                }
            });
            load_html_webview.getBridgeWebViewClient().setFinishedLoad(true);
            load_html_webview.bindActivity(getActivity());

            bridgeWebViewFunction = new BridgeWebViewFunction(getActivity(), load_html_webview);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // Index 0 puts the web view behind any children ll_bg already has from the layout.
            ll_bg.addView(load_html_webview, 0, params);
            webViewProperty();
            webViewClient();
            loadJsNative();
            loadUrl();
        }

        // Looked up after loadUrl; the chrome client reads this field only when progress callbacks
        // run.
        load_progress = (ProgressBar) baseView.findViewById(R.id.load_progress);
    }

    /**
     * 加载数据
     */
    public void loadUrl() {
        // A missing or empty "URL" argument leaves the web view blank.
        String url = getArguments().getString("URL");
        if (load_html_webview != null && !TextUtils.isEmpty(url)) {
            load_html_webview.loadUrl(url);
        }
    }

    /**
     * webView属性
     */
    private void webViewProperty() {
        //禁用所有滚动条
        load_html_webview.setVerticalScrollBarEnabled(false);
        load_html_webview.setHorizontalScrollBarEnabled(false);
        //相关属性设置
        load_html_webview.getSettings().setJavaScriptEnabled(true);
        load_html_webview.getSettings().setSupportZoom(true);
        load_html_webview.getSettings().setBuiltInZoomControls(true);
        //隐藏缩放控件
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            load_html_webview.getSettings().setDisplayZoomControls(false);
        }
        load_html_webview.getSettings().setUseWideViewPort(true);
        //允许HTTPS页面加载HTTP资源
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            load_html_webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        load_html_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        load_html_webview.getSettings().setLoadWithOverviewMode(true);

        WebSettings seting = load_html_webview.getSettings();
        //不使用缓存
        seting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Used for pages that declare no charset of their own.
        seting.setDefaultTextEncodingName("gb2312");
        seting.setAllowFileAccess(false);  //禁止访问文件
        load_html_webview.getSettings().setDomStorageEnabled(true);
        //启用绘图缓存
        load_html_webview.setDrawingCacheEnabled(true);

        // Lets page media start playing without a user tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            load_html_webview.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
    }

    /**
     * webView客户端相关配置
     */
    private void webViewClient() {
        load_html_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Any value below 100 shows the bar again, so a new navigation after a finished
                // load brings it back.
                if (newProgress == 100) {
                    load_progress.setVisibility(View.GONE);
                } else {
                    if (load_progress.getVisibility() == View.GONE) {
                        load_progress.setVisibility(View.VISIBLE);
                    }
                }
            }

            //<input type=file> 来允许用户提交文件
            public void openFileChooser(ValueCallback<Uri> uploadFile) {
                openFileChooser(uploadFile, "");
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {

            }

            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                openFileChooser(uploadFile, acceptType);
            }

            //视频封面占位图
            @Override
            public Bitmap getDefaultVideoPoster() {
                return BitmapFactory.decodeResource(RunDaFragment.this.getResources(), R.drawable.live_small_img);
            }

            //文件选择，不做处理
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true tells WebView this client has taken over the file request.
                return true;
            }
        });
    }

    private void loadJsNative() {
        bridgeWebViewFunction.bindFunction();
    }

    @Override
    public void onDestroy() {
        // The web view is still non-null here; clear uses it, so clearWebview has to run last
        // because it nulls the field.
        super.onDestroy();
        load_html_webview.clearCache(true);
        //加载空白页面
        load_html_webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        clear();
        clearWebview();
    }

    /**
     * 清除浏览器cookies
     */
    private void clear() {
        // CookieManager is shared by every WebView in the app, so this removes cookies for all of
        // them, not just this page.
        CookieSyncManager.createInstance(getContext().getApplicationContext());
        CookieManager cm = CookieManager.getInstance();
        cm.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        // Dropping the chrome client stops progress callbacks from touching load_progress during
        // teardown.
        load_html_webview.setWebChromeClient(null);
        WebSettings ws = load_html_webview.getSettings();
        ws.setJavaScriptEnabled(true);
        load_html_webview.clearCache(true);
    }

    @Override
    public int getLayout() {
        return R.layout.runda_fragment_layout;
    }
}
