// Stand-in for the maker's app-management SDK (cn.com.crc.emap.sdk), which no registry serves.
// getAPPInfo asks the app server for the app's update information: a form POST of packageName,
// appCode, token and version to <server>/app/appInfo, where <server> is the setting "mlds.server"
// (system property, the same base URL as the app's own server). The response body, or the failure,
// goes to the callback on the main thread.
package cn.com.crc.emap.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.com.crc.emap.sdk.sslsocketpost.callback.StringCallBack;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class CRAPIAgent {
    private static final String TAG = "CRAPIAgent";
    static final String APP_INFO_PATH = "app/appInfo";
    private static CRAPIAgent sInstance;

    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mLogRequestParams;

    private CRAPIAgent() {
        mClient.setConnectTimeout(15, TimeUnit.SECONDS);
        mClient.setReadTimeout(15, TimeUnit.SECONDS);
    }

    public static synchronized CRAPIAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CRAPIAgent();
        }
        return sInstance;
    }

    public void isLogRequestParams(boolean log) {
        mLogRequestParams = log;
    }

    public void getAPPInfo(String packageName, String appCode, String token, String version, final StringCallBack callBack) {
        String server = System.getProperty("mlds.server");
        if (TextUtils.isEmpty(server)) {
            fail(callBack, null, new IllegalStateException("mlds.server is not set"));
            return;
        }
        String url = (server.endsWith("/") ? server : server + "/") + APP_INFO_PATH;
        final Request request;
        try {
            request = new Request.Builder()
                    .url(url)
                    .post(new FormEncodingBuilder()
                            .add("packageName", nonNull(packageName))
                            .add("appCode", nonNull(appCode))
                            .add("token", nonNull(token))
                            .add("version", nonNull(version))
                            .build())
                    .build();
        } catch (IllegalArgumentException e) {
            fail(callBack, null, e);
            return;
        }
        if (mLogRequestParams) {
            Log.d(TAG, "POST " + url + " packageName=" + packageName + " appCode=" + appCode + " version=" + version);
        }
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                fail(callBack, request, e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                final String body = response.body().string();
                if (!response.isSuccessful()) {
                    fail(callBack, request, new IOException("HTTP " + response.code()));
                    return;
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onResponse(request, body);
                    }
                });
            }
        });
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    private void fail(final StringCallBack callBack, final Request request, final Exception e) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(request, e);
            }
        });
    }
}
