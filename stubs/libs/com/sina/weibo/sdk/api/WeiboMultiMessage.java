// Stand-in for the Weibo share SDK v3 (com.sina.weibo.sdk), which no registry serves: a Weibo
// message of text, picture and a media object.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
