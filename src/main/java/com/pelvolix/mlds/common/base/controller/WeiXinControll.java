/*
 * Holds one process-wide WeChat API handle: the first construction creates and registers it, and
 * later constructions reuse it and only store their context.
 */
package com.pelvolix.mlds.common.base.controller;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 功能:微信分享
 */
public class WeiXinControll {
    /**
     * IWXAPI 是第三方app和微信通信的openApi接口
     */
    public static IWXAPI api;
    private Context mContext;

    public WeiXinControll(Context context) {
        this.mContext = context;
        // The null check limits creation and registration to one time per process.
        if (api == null) {
            // 通过WXAPIFactory工厂，获取IWXAPI的实例
            api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
            // 将应用的appId注册到微信
            api.registerApp("YOUR_WECHAT_APP_ID");
        }
    }
}
