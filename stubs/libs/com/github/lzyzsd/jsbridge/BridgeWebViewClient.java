// Stand-in for com.github.lzyzsd.jsbridge.BridgeWebViewClient (JsBridge, customised copy with
// IOnPageStart and setFinishedLoad): tells the page-start listener, and when a page has finished
// loading injects the bridge script into it (unless setFinishedLoad(false)), then sends the calls
// from Java that waited for the page. Links with non-web schemes (tel:, mailto:, app schemes) are
// opened through the activity bound to the BridgeWebView.
package com.github.lzyzsd.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {

    public interface IOnPageStart {
        void onPageStart(WebView view, String url, Bitmap favicon);
    }

    private final BridgeWebView webView;
    private final IOnPageStart onPageStart;
    private boolean finishedLoad = true;

    public BridgeWebViewClient(BridgeWebView webView, IOnPageStart onPageStart) {
        this.webView = webView;
        this.onPageStart = onPageStart;
    }

    /** Whether the bridge script is injected when a page has finished loading. */
    public void setFinishedLoad(boolean finishedLoad) {
        this.finishedLoad = finishedLoad;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (webView != null) webView.onPageStarted();
        if (onPageStart != null) onPageStart.onPageStart(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (webView != null && finishedLoad) webView.injectBridge();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        if (scheme.equals("http") || scheme.equals("https") || scheme.equals("file")
                || scheme.equals("about") || scheme.equals("data") || scheme.equals("javascript")) {
            return false;
        }
        Activity activity = webView != null ? webView.getBoundActivity() : null;
        if (activity == null) return false;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            // No app handles this scheme: nothing to open.
        }
        return true;
    }
}
