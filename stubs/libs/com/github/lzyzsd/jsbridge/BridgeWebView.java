// Stand-in for com.github.lzyzsd.jsbridge.BridgeWebView (JsBridge, customised copy with the
// (Context, IOnPageStart) constructor, bindActivity/unBind and getBridgeWebViewClient): a WebView
// with a two-way bridge between page script and Java. After each page load a small script defines
// window.WebViewJavascriptBridge (callHandler, registerHandler, init, send) and fires the
// "WebViewJavascriptBridgeReady" event. The page's callHandler(name, data, cb) reaches the Java
// handler registered under name through a JavascriptInterface, and the handler's CallBackFunction
// answers into cb; callHandler from Java calls the page's registered handler (or its init default
// handler) and gets its answer, "" when the page has no such handler.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {

    private static final String NATIVE = "BridgeWebViewNative";

    private static final String SCRIPT = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},uid=0,defaultHandler=null,n=window." + NATIVE + ";"
            + "function str(d){return d==null?'':(typeof d==='string'?d:JSON.stringify(d));}"
            + "function send(name,data,cb){var id='';"
            + "if(typeof cb==='function'){id='js_cb_'+(++uid)+'_'+new Date().getTime();callbacks[id]=cb;}"
            + "n.send(name,str(data),id);}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(h){defaultHandler=h;},"
            + "send:function(data,cb){send('',data,cb);},"
            + "registerHandler:function(name,h){handlers[name]=h;},"
            + "callHandler:function(name,data,cb){send(name,data,cb);},"
            + "_handleResponse:function(id,data){var cb=callbacks[id];if(cb){delete callbacks[id];cb(data);}},"
            + "_callFromNative:function(name,data,id){var h=handlers[name]||defaultHandler;"
            + "if(!h){if(id){n.respond(id,'');}return;}"
            + "h(data,function(r){if(id){n.respond(id,str(r));}});}"
            + "};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);"
            + "})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private final List<String> waitingCalls = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeWebViewClient bridgeWebViewClient;
    private WeakReference<Activity> boundActivity;
    private boolean bridgeReady;
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init(null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(null);
    }

    public BridgeWebView(Context context, BridgeWebViewClient.IOnPageStart onPageStart) {
        super(context);
        init(onPageStart);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init(BridgeWebViewClient.IOnPageStart onPageStart) {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeBridge(), NATIVE);
        setWebViewClient(new BridgeWebViewClient(this, onPageStart));
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(client);
        if (client instanceof BridgeWebViewClient) {
            bridgeWebViewClient = (BridgeWebViewClient) client;
        }
    }

    public BridgeWebViewClient getBridgeWebViewClient() {
        return bridgeWebViewClient;
    }

    /** The activity that opens links this view cannot show (tel:, mailto:, app schemes). */
    public void bindActivity(Activity activity) {
        boundActivity = new WeakReference<>(activity);
    }

    public void unBind() {
        boundActivity = null;
        callbacks.clear();
        waitingCalls.clear();
    }

    Activity getBoundActivity() {
        return boundActivity == null ? null : boundActivity.get();
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) handlers.put(handlerName, handler);
    }

    /** Calls the page's handler handlerName with data; its answer comes to callBack. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String id = "";
        if (callBack != null) {
            id = "java_cb_" + (++uniqueId) + "_" + System.currentTimeMillis();
            callbacks.put(id, callBack);
        }
        String js = "window.WebViewJavascriptBridge._callFromNative(" + JSONObject.quote(handlerName) + ","
                + JSONObject.quote(data) + "," + JSONObject.quote(id) + ");";
        if (bridgeReady) {
            evaluateJavascript(js, null);
        } else {
            waitingCalls.add(js);
        }
    }

    void onPageStarted() {
        bridgeReady = false;
    }

    /** Defines the page's bridge object, then sends the calls that waited for it. */
    void injectBridge() {
        evaluateJavascript(SCRIPT, null);
        bridgeReady = true;
        List<String> calls = new ArrayList<>(waitingCalls);
        waitingCalls.clear();
        for (String js : calls) {
            evaluateJavascript(js, null);
        }
    }

    /** Called by the page script (on the WebView's JavaScript thread). */
    private class NativeBridge {

        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = handlers.get(handlerName);
                    if (handler == null) return;
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String response) {
                            if (callbackId == null || callbackId.length() == 0) return;
                            evaluateJavascript("window.WebViewJavascriptBridge._handleResponse("
                                    + JSONObject.quote(callbackId) + "," + JSONObject.quote(response) + ");", null);
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void respond(final String callbackId, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction callBack = callbacks.remove(callbackId);
                    if (callBack != null) callBack.onCallBack(data);
                }
            });
        }
    }
}
