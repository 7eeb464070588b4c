// Stand-in for the Weibo share SDK v3 (com.sina.weibo.sdk), which no registry serves. Weibo is
// reached only through its app: isWeiboAppInstalled asks the package manager, as the SDK does;
// sendRequest cannot hand anything to Weibo from this stand-in and answers false, as the SDK does
// without the app; handleWeiboResponse delivers an answer only when the intent carries one from the
// Weibo app ("_weibo_resp_errcode", "_weibo_resp_errstr", "_weibo_transaction").
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class WeiboShareSDK {
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new IWeiboShareAPI() {
            @Override
            public boolean isWeiboAppInstalled() {
                try {
                    app.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean registerApp() {
                return isWeiboAppInstalled();
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
                if (intent == null || response == null || !intent.hasExtra("_weibo_resp_errcode")) {
                    return false;
                }
                BaseResponse baseResponse = new BaseResponse();
                baseResponse.errCode = intent.getIntExtra("_weibo_resp_errcode", -1);
                baseResponse.errMsg = intent.getStringExtra("_weibo_resp_errstr");
                baseResponse.transaction = intent.getStringExtra("_weibo_transaction");
                response.onResponse(baseResponse);
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request) {
                return false;
            }
        };
    }
}
