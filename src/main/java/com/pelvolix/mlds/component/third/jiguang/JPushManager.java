/*
 * Binds the push registration id of this device to the signed-in user, or unbinds it, by posting
 * the session id and the registration id to one of two server methods. Both public methods share
 * one path and differ only in the method they send. If the push service has not yet issued an id,
 * nothing is sent and nothing is retried.
 */
package com.pelvolix.mlds.component.third.jiguang;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.constant.UrlConstants;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

/**
 * 把极光推送的注册 id 绑定到（或解绑出）当前用户
 */
public class JPushManager {

    /** 登录后：绑定 */
    public void bind(Context context) {
        send(context, UrlConstants.PUSH_BIND_ID);
    }

    /** 退出登录时：解绑 */
    public void onBind(Context context) {
        send(context, UrlConstants.PUSH_ON_BIND_ID);
    }

    private void send(Context context, String method) {
        String registrationId = JPushInterface.getRegistrationID(context);
        if (TextUtils.isEmpty(registrationId)) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("registration_id", registrationId);
        // The request is posted with a handler on the main looper.
        RequestTask.task(RequestTask.getUrl(method), params, new Handler(Looper.getMainLooper()));
    }
}
