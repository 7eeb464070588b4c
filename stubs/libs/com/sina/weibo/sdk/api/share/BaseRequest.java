// Stand-in for the Weibo share SDK v3 (com.sina.weibo.sdk), which no registry serves: a request to
// the Weibo app.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
    public String transaction;
}
