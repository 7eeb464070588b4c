// Stand-in for the Weibo share SDK v3 (com.sina.weibo.sdk), which no registry serves: a web page
// in a Weibo message.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
    public String defaultText;
}
