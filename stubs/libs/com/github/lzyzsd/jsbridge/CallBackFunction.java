// Stand-in for com.github.lzyzsd.jsbridge.CallBackFunction (JsBridge): the answer of a handler on
// the other side of the bridge.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
