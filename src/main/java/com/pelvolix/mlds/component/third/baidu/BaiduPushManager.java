/*
 * Builds the parameter map for binding a push channel: the app's current session id plus the push
 * user id and channel id passed in.
 */
package com.pelvolix.mlds.component.third.baidu;

import com.pelvolix.mlds.business.main.ZXYApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 百度推送通道绑定的请求参数
 */
public class BaiduPushManager {

    public static Map<String, Object> sendBindBaiduChannelRequest(String channelId, String userId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("baidu_user_id", userId);
        params.put("baidu_channel_id", channelId);
        return params;
    }
}
