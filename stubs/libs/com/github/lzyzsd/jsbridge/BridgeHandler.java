// Stand-in for com.github.lzyzsd.jsbridge.BridgeHandler (JsBridge): a Java handler the page calls
// by name through window.WebViewJavascriptBridge.callHandler(name, data, callback).
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
