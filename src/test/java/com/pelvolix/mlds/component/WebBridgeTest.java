/*
 * Exercises the vote page's JS bridge by calling its native side directly. openVotePage signs in
 * and finds the visible bridge view. callHandler invokes the registered interface's send method by
 * reflection and then waits. Each case reads the outcome from Robolectric's WebView shadow (the
 * last evaluated script or loaded URL) or from the current activity.
 */
package com.pelvolix.mlds.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.pelvolix.mlds.AppUnderTest;
import com.pelvolix.mlds.common.base.activity.CurrencyHtmlActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/**
 * Web pages through the JS bridge. No page script runs under Robolectric, so the test calls
 * the bridge's Java side as the page's callHandler does: the JavascriptInterface's send(name, data,
 * callbackId); the handler's answer goes back to the page as _handleResponse(callbackId, data).
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    @Rule
    public AppUnderTest app = new AppUnderTest();

    /** The vote page of the Find tab, as a user opens it. */
    private BridgeWebView openVotePage() throws Exception {
        app.signIn("zhangsan");
        app.device.tap("rb7");
        app.device.tap("投票");
        BridgeWebView web = shownWebView(app.current().getWindow().getDecorView());
        // The loaded URL only has to start with the fake server's vote page, so a query string
        // after it is allowed.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(app.server.baseUrl() + "/media/vote.html"));
        return web;
    }

    private static BridgeWebView shownWebView(View v) {
        // isShown skips bridge views that are attached but hidden; the first visible one found
        // depth-first is returned, or null when there is none.
        if (v instanceof BridgeWebView && v.isShown()) return (BridgeWebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                BridgeWebView w = shownWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /** What the page's WebViewJavascriptBridge.callHandler(name, data, callback) does. */
    private void callHandler(BridgeWebView web, String name, String data, String callbackId) throws Exception {
        Object page = shadowOf(web).getJavascriptInterface("BridgeWebViewNative");
        // getMethod finds only public methods; setAccessible lets invoke reach one whose declaring
        // class is not public.
        Method send = page.getClass().getMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        send.invoke(page, name, data, callbackId);
        // Gives the handler 100 ms to answer before the caller inspects the shadow.
        app.device.waitFor(100);
    }

    @Test
    public void aPageAsksForTheUserAndGetsTheAnswerBack() throws Exception {
        BridgeWebView web = openVotePage();
        callHandler(web, "nativeGetUserInfo", "", "js_cb_1");
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // The answer must carry the callback id that was passed in, so the page can match it to
        // its callback.
        assertTrue(js, js.startsWith("window.WebViewJavascriptBridge._handleResponse(\"js_cb_1\","));
        assertTrue(js, js.contains("S1001") && js.contains("mlearning"));
    }

    @Test
    public void aPageOpensAnotherPageWhichClosesItself() throws Exception {
        BridgeWebView vote = openVotePage();
        String notice = app.server.baseUrl() + "/media/notice.html";
        // An empty callback id asks for no answer; the uri wraps the notice page's full URL in the
        // webview scheme.
        callHandler(vote, "nativeCallModule", "{\"uri\":\"huarundaxue://webview?url=" + notice + "\"}", "");
        assertEquals(CurrencyHtmlActivity.class, app.current().getClass());
        BridgeWebView page = shownWebView(app.current().getWindow().getDecorView());
        assertEquals(notice, shadowOf(page).getLastLoadedUrl());

        // Kept before going back, because app.current() may change once the page closes.
        Activity screen = app.current();
        callHandler(page, "nativeGoback", "", "");
        assertTrue(screen.isFinishing());
    }
}
