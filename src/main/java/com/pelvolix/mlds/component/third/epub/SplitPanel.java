/*
 * A fragment for one column of the reader, holding one WebView. The URL, the CSS and the width
 * weight can be set before the view exists; onCreateView then uses them. After every page load the
 * stored CSS is written into a single style element with the id reader_css, so a new page always
 * gets the current style again. setCss also takes a one-shot callback that runs once the CSS has
 * been sent to the page, or at once if no page is showing.
 */
package com.pelvolix.mlds.component.third.epub;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

/**
 * 阅读器中的一栏：用 WebView 显示一页，页面加载完后套用当前的样式（CSS）。
 */
public class SplitPanel extends Fragment {

    private WebView webView;
    private String url;
    private String css;
    private float weight = 1f;
    /**
     * Holds the callback from the last setCss until it runs once; a later setCss replaces a
     * callback that has not run yet.
     */
    private EpubNavigator.UiInterFace pendingUi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // A width of 0 with a weight gives the column its share of a horizontal LinearLayout. For
        // example, weights 1 and 1 split the width in half.
        webView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String loaded) {
                // Loading a page drops the style that was added before, so it is added again after
                // each load.
                applyCss();
            }
        });
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    public void loadPage(String pageUrl) {
        url = pageUrl;
        if (webView != null) {
            webView.loadUrl(pageUrl);
        }
    }

    public String getUrl() {
        return url;
    }

    /** 设定样式；页面已显示时立即套用，完成后回调 ui */
    public void setCss(String newCss, EpubNavigator.UiInterFace ui) {
        css = newCss;
        pendingUi = ui;
        // With no view or no page yet, only the callback runs now; the CSS is applied at the next
        // onPageFinished.
        if (webView == null || url == null) {
            notifyUi();
        } else {
            applyCss();
        }
    }

    public void setWeight(float newWeight) {
        weight = newWeight;
        if (webView != null) {
            webView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight));
        }
    }

    private void applyCss() {
        if (webView != null && css != null) {
            // The existing style element is reused when the page has one, so repeated calls
            // replace the CSS instead of stacking it. JSONObject.quote turns the CSS into an
            // escaped string literal.
            String js = "(function(){var s=document.getElementById('reader_css');"
                    + "if(!s){s=document.createElement('style');s.id='reader_css';document.head.appendChild(s);}"
                    + "s.innerHTML=" + org.json.JSONObject.quote(css) + ";})()";
            webView.evaluateJavascript(js, null);
        }
        // Runs even when no CSS is set. evaluateJavascript does not wait for the script, so the
        // callback can run before the style takes effect.
        notifyUi();
    }

    private void notifyUi() {
        if (pendingUi != null) {
            EpubNavigator.UiInterFace ui = pendingUi;
            // The callback is cleared before it runs, so a setCss called from inside it keeps its
            // new callback.
            pendingUi = null;
            ui.afterUIContol();
        }
    }
}
