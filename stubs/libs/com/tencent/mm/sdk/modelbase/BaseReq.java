// Stand-in for the old WeChat SDK (com.tencent.mm.sdk; the served opensdk lives in another
// package): a request sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
