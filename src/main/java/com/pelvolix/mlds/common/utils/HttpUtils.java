/*
 * Sends HTTP requests through one shared asynchronous client held by a lazily created singleton.
 * The Map and IRequestParams overloads of get and post first pass the map to setParamsTime, which
 * takes an optional per-call timeout out of it or restores the 30-second default. They then pass
 * it to getRequestParams, which packs the remaining entries as JSON under the "json" parameter.
 * The timeout and any cookie from setToken are set on the client itself, so they carry over to
 * every later request made through that client. An object built with the public constructor gets
 * its own client and none of the singleton's headers.
 */
package com.pelvolix.mlds.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.component.http.IRequestParams;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.message.BasicHeader;

/**
 * 网络请求工具类
 *
 */
public class HttpUtils {
    private static final String TAG = "请求参数";
    /**
     * Becomes true once setToken finds a stored non-empty cookie; no shown code sets it back to
     * false.
     */
    public static boolean haveToken = false;
    private AsyncHttpClient client;
    private static volatile HttpUtils mHttpUtils;
    /**
     * Default timeout in milliseconds (30 seconds), restored by setParamsTime whenever a call
     * carries no timeout key.
     */
    private final int mTimeOut = 30000;

    /**
     * Double-checked locking: the field is volatile, so the second null test inside the lock sees
     * an instance published by another thread, and only one instance is created.
     */
    public static HttpUtils getInstance() {
        if (mHttpUtils == null) {
            synchronized (HttpUtils.class) {
                if (mHttpUtils == null) {
                    mHttpUtils = new HttpUtils();
                }
            }
        }
        return mHttpUtils;
    }

    /**
     * Create new Instance
     */
    public HttpUtils() {
        if (client == null) {
            client = new AsyncHttpClient();
            client.setTimeout(mTimeOut);
        }
    }


    /**
     * Static, so each call to getSocketFactory replaces the stores loaded by the previous call.
     */
    private static KeyStore keyStore;
    private static KeyStore trustStore;
    private static final String KEY_STORE_TRUST_PASSWORD = "<keystore-password>";
    private static final String KEY_STORE_PASSWORD = "<keystore-password>";
    private static final String KEY_STORE_TYPE_P12 = "PKCS12";
    private static final String KEY_STORE_TYPE_BKS = "bks";

    /**
     * 由assets中的证书构建SSLSocketFactory
     *
     * @return
     */
    private SSLSocketFactory getSocketFactory() {

        // Stays null, and is returned as null, when opening server-ssl.p12 or building the factory
        // throws one of the caught exceptions; errors while loading the stores are only printed,
        // and construction is still attempted.
        SSLSocketFactory mSSLSocketFactory = null;
        try {
            keyStore = KeyStore.getInstance(KEY_STORE_TYPE_P12);
            trustStore = KeyStore.getInstance(KEY_STORE_TYPE_BKS);
            InputStream ksIn = ZXYApplication.getContext().getAssets().open("server-ssl.p12");
            InputStream tsIn = null;
            try {
                tsIn = ZXYApplication.getContext().getAssets().open("key.bks");
                keyStore.load(ksIn, KEY_STORE_PASSWORD.toCharArray());
                trustStore.load(tsIn, KEY_STORE_TRUST_PASSWORD.toCharArray());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Each stream is closed in its own try, so a failure closing the first still lets
                // the second be closed; tsIn is null if opening key.bks failed.
                try {
                    ksIn.close();
                } catch (Exception e) {
                }
                try {
                    if (tsIn != null) {
                        tsIn.close();
                    }
                } catch (Exception e) {
                }
            }
            mSSLSocketFactory = new SSLSocketFactory(keyStore,
                    KEY_STORE_PASSWORD, trustStore);
            mSSLSocketFactory
                    .setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return mSSLSocketFactory;
    }

    /**
     * Get Http
     *
     * @param url
     * @param params
     * @param handler
     */
    public void get(String url, Map<String, Object> params,
                    AsyncHttpResponseHandler handler) {
        // The timeout key must be removed before the map is converted, or it would be sent inside
        // the JSON; for example {"id":5, "_APP_TIME_OUT_KEY_":60} sets a 60000 ms timeout and
        // sends json for {"id":5} only.
        setParamsTime(params);
        client.get(url, getRequestParams(url, params), handler);
    }

    /**
     * Get Http
     *
     * @param url
     * @param params
     * @param handler
     */
    public void get(String url, RequestParams params,
                    AsyncHttpResponseHandler handler) {
        // Passes params straight through, so the timeout stays whatever the previous call left on
        // the shared client.
        client.get(url, params, handler);
    }

    /**
     * Get Http
     *
     * @param url
     * @param handler
     */
    public void get(String url, AsyncHttpResponseHandler handler) {
        client.get(url, handler);
    }

    /**
     * Get Http
     *
     * @param url
     * @param handler
     */
    public void get(Context context, String url, AsyncHttpResponseHandler handler, String projectVersion) {
        // Sends projectVersion as the Content-Type header value, with no request parameters.
        client.get(context, url, new Header[]{new BasicHeader("Content-Type", projectVersion)}, null, handler);
    }


    /**
     * Post Http
     *
     * @param url
     * @param params
     * @param handler
     */
    public void post(String url, Map<String, Object> params,
                     AsyncHttpResponseHandler handler) {
        setParamsTime(params);
        client.post(url, getRequestParams(url, params), handler);
    }

    /**
     * 将本地保存的cookie加入请求头
     */
    public static void setToken() {
        // An empty or missing "cj_token" value leaves the client headers and haveToken unchanged.
        String token = SPUtil.getInstance().getString("cj_token", "");
        if (!TextUtils.isEmpty(token)) {
            // Added to the singleton's client, so the cookie goes out with later requests made
            // through getInstance.
            HttpUtils.getInstance().getClient().addHeader("Cookie", token);
            haveToken = true;
        }
    }

    /**
     * Post HTTP
     *
     * @param url
     * @param params
     * @param handler
     */
    public void post(String url, final IRequestParams params, AsyncHttpResponseHandler handler) {
        // The IRequestParams object is itself the RequestParams that gets filled, so its local map
        // supplies both the timeout and the entries copied into it as separate string parameters
        // plus "json".
        setParamsTime(params.getLocalMap());
        client.post(url, getRequestParams(url, params.getLocalMap(),
                params), handler);
    }

    /**
     * httpParams
     *
     * @param url
     * @param params
     * @param handler
     */
    public void httpParams(String url, RequestParams params,
                           AsyncHttpResponseHandler handler) {
        client.post(url, params, handler);
    }

    /**
     * 设置请求时间
     *
     * @param params
     */
    private void setParamsTime(Map<String, Object> params) {
        // The value must be an Integer number of seconds, or the cast fails. The key is removed
        // from the caller's own map, so reusing that map afterwards falls back to the default
        // timeout.
        if (params.containsKey(APP_TIME_OUT_KEY)) {
            Integer timeout = (Integer) params.get(APP_TIME_OUT_KEY);
            client.setTimeout(timeout * 1000);
            params.remove(APP_TIME_OUT_KEY);
            Log.d("huangjun", "timeout=" + timeout);
        } else {
            client.setTimeout(mTimeOut);
        }
    }

    public AsyncHttpClient getClient() {
        return client;
    }

    /**
     * HTTP Request getRequestParams
     *
     * @param url
     * @param params
     * @return
     */
    public RequestParams getRequestParams(String url,
                                          Map<String, Object> params) {
        // Only the "json" parameter is set here; when MapUtils.isEmpty reports the map empty, an
        // empty RequestParams is returned and nothing is logged.
        RequestParams requestParams = new RequestParams();
        StringBuffer sb = new StringBuffer();
        sb.append("url = " + url);
        if (!MapUtils.isEmpty(params)) {
            sb.append(",Parameter = [");
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String key = entry.getKey();
                sb.append(key + "=" + entry.getValue() + ",");
            }
            sb.append("]");
            requestParams.put("json", JsonUtils.mapToJson(params));
            LogUtils.getLogger().i(TAG, JsonUtils.mapToJson(params)
                    + "  RequestURL=" + url);
        }
        return requestParams;
    }

    public RequestParams getRequestParams(String url,
                                          Map<String, Object> params, RequestParams requestParams) {
        StringBuffer sb = new StringBuffer();
        sb.append("url = " + url);
        if (!MapUtils.isEmpty(params)) {
            sb.append(",Parameter = [");
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String key = entry.getKey();
                sb.append(key + "=" + entry.getValue() + ",");
                // Each value is also sent in its toString form alongside "json", and a null value
                // throws here; for example {"page":1} gives page="1" plus json holding the whole
                // map.
                requestParams.put(key, entry.getValue().toString());
            }
            sb.append("]");
            requestParams.put("json", JsonUtils.mapToJson(params));
            LogUtils.getLogger().i(TAG, JsonUtils.mapToJson(params)
                    + "  RequestURL=" + url);
        }
        return requestParams;
    }

    /**
     * Key under which callers place a per-request timeout in seconds; setParamsTime reads it and
     * removes it.
     */
    public final static String APP_TIME_OUT_KEY = "_APP_TIME_OUT_KEY_";

}
