// Stand-in for the Weibo share SDK v3 (com.sina.weibo.sdk), which no registry serves: the text of a
// Weibo message.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
    public String text;
}
