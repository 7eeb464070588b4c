/*
 * Sends HTTP requests through a shared async client and delivers the results in two styles: static
 * methods post numbered Messages to an Android Handler, and an instance builder collects a URL,
 * parameters, headers and loading dialogs, then calls post, get or upload with a RequestCallback.
 * Most handlers rewrite every "id": key in the response body to "my_id": before parsing, then
 * branch on the JSON "code" field into success, a login broadcast, or an error path. The static
 * afterRefreshUI hook receives the code after the two Handler-based task overloads dispatch.
 * Builder state lives on one instance, so setters must run before the request is sent.
 */
package com.pelvolix.mlds.component.http;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.utils.HttpUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.LogUtils;
import com.pelvolix.mlds.common.utils.SPUtil;
import com.pelvolix.mlds.common.utils.blurutil.AppInfoConfigure;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.wlf.filedownloader.util.NetworkUtil;

public class RequestTask {
    private static final String TAG = "请求响应";
    public Context mContext;
    /**
     * Static, so one listener serves every caller in the process; the last value set through
     * setAfterRefreshUI wins, and it is read only by the two Handler-based task overloads.
     */
    public static BaseLoadRequestHandler.AfterRefreshUI afterRefreshUI;
    /**
     * Null until setHeader creates a private client or getHttpClient stores the shared singleton
     * here.
     */
    private HttpUtils mHttpUtils;
    public static boolean isNoLogin = false;


    /**
     * The context is used for the connectivity check, for toasts, and is handed to
     * RequestCallback.onFailure.
     */
    public RequestTask(Context mContext) {
        this.mContext = mContext;
    }


    public static String getUrl(String urlPrefix) {
        StringBuffer sb = new StringBuffer(PreferencesDB.getInstance().getMlds())
                .append("/")
                .append(urlPrefix);
        return sb.toString();
    }
    /**
     * The stored "env_kmdyn" preference wins when present; otherwise the default depends on the
     * UAT flag.
     */
    public static String getKMdynUrl(String apiPrefix) {
        String strKMdyn;
        if(!AppInfoConfigure.isUAT()) {
             strKMdyn = SPUtil.getInstance().getString("env_kmdyn", "https://prod.mobile.example/app-mobile-new");
        }else{
            strKMdyn = SPUtil.getInstance().getString("env_kmdyn", "https://uat.mobile.example/app-mobile-new");
        }
        // Avoids a double slash: "/a" and "a" both give base + "/a".
        if (apiPrefix.startsWith("/")) {
            return strKMdyn + apiPrefix;
        }

        return strKMdyn + "/" + apiPrefix;
    }

    /**
     * Same slash handling as getKMdynUrl, but the base comes from the HTTP env preference with no
     * fallback.
     */
    public static String getHttpEnvUrl(String urlPath) {
        if (urlPath.startsWith("/")) {
            return PreferencesDB.getInstance().getHttpEnv() + urlPath;
        }

        return PreferencesDB.getInstance().getHttpEnv() + "/" + urlPath;
    }

    /**
     * Same joining as getUrl, with the adapter base; a leading slash in the prefix is not removed.
     */
    public static String getAUrl(String urlPrefix) {
        StringBuffer sb = new StringBuffer(PreferencesDB.getInstance().getApdaterUrl())
                .append("/")
                .append(urlPrefix);
        return sb.toString();
    }


    /**
     * Rewrites the given map in place and returns that same map. It only replaces keys that are
     * already present and never adds missing ones. A null map is returned unchanged.
     */
    public static Map<String, Object> filterAUser(Map<String, Object> userMap) {
        if (userMap==null){
            return userMap;
        }
        // Without the A-OS flag or a logged-in user bean, the map passes through untouched.
        if (AppInfoConfigure.IS_A_OS && ZXYApplication.mUserBean != null) {
            if (userMap.containsKey("sid")) {
                userMap.put("sid", ZXYApplication.getSid());
            }

            if (userMap.containsKey("userId")) {
                userMap.put("userId", ZXYApplication.S_A_USER_BEAN.getMy_id());
            }
        }
        return userMap;
    }

    /**
     * Message what codes: 1 on start, 2 on each progress tick with no numbers, 3 on success with
     * the data string in obj, 7 on a server error with a BaseJson in obj, 8 on a socket timeout, 4
     * on any other transport failure, 6 on cancel and 5 on finish. The optional index values ride
     * along in arg1 and arg2 so one handler can tell concurrent requests apart.
     */
    public static void task(final String URL,
                            Map<String, Object> userMap,
                            final Handler handler,
                            final Integer... index) {
        // Runs before the post so that sid and userId, when present, carry the current session
        // values.
        userMap = filterAUser(userMap);
        HttpUtils.getInstance().post(URL, userMap, new AsyncHttpResponseHandler() {

            @Override
            public void onFinish() {
                super.onFinish();
                // Sent after both success and failure, so a handler can hide its loading state
                // here.
                handler.obtainMessage(5).sendToTarget();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                handler.obtainMessage(6).sendToTarget();
            }

            @Override
            public void onStart() {
                super.onStart();
                handler.obtainMessage(1).sendToTarget();
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                handler.obtainMessage(2).sendToTarget();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Only login responses are searched for a session cookie, and this happens before
                // the body is parsed.
                if (URL.contains("user/login")){
                    addTokenHeader(headers);
                }
                try {
                    // res is used only for the log; the parse below repeats the same rename on a
                    // fresh string.
                    String res = new String(responseBody).replace("\"id\":", "\"my_id\":");
                    LogUtils.getLogger().i(TAG, res + " URL=" + URL);
                    JSONObject json = JSON.parseObject(new String(responseBody).replace("\"id\":", "\"my_id\":"));

                    String code = json.getString("code");
                    Log.d("debug_user", "code===" + code);

                    // Checked before the success test and returns early, so the handler gets
                    // neither 3 nor 7 and afterRefreshUI is not called for this code.
                    if ("0003".equals(code)) {
                        sendBroadcastToLogin(code, JsonUtils.getData(json), json.getString("msg"));
                        return;
                    }
                    if (JsonUtils.isRequestSuccess(json)) {
                        // Zero and null both count as "not given". For example, task(url, map, h,
                        // 2) sends what=3, arg1=2, arg2=0, while task(url, map, h, 0, 5) sends
                        // only obj because index[0] is 0.
                        if (index.length > 0 && index[0] != null && index[0] != 0) {    //此时传了请求参数
                            if (index.length > 1 && index[1] != null && index[1] != 0) { //此时传了2个请求参数
                                Log.d("debug_user", "111");
                                handler.obtainMessage(3, index[0], index[1], JsonUtils.getData(json)).sendToTarget();    //传两个请求参数及data
                            } else {
                                Log.d("debug_user", "222");
                                handler.obtainMessage(3, index[0], 0, JsonUtils.getData(json)).sendToTarget();        //传了一个请求参数 及 data
                            }
                        } else {//此时index没传值
                            Log.d("debug_user", "333");
                            handler.obtainMessage(3, JsonUtils.getData(json)).sendToTarget();        //data
                        }
                    } else {
                        // Unlike the success branch, a given index is used even when it is zero,
                        // with null mapped to 0.
                        if (index != null && index.length > 0) {
                            // The BaseJson is parsed from the original body, so here the field is
                            // still "id", not "my_id".
                            handler.obtainMessage(7, index[0] != null ? index[0] : 0, 0, JsonUtils.parseToObjectBean(new String(responseBody), BaseJson.class)).sendToTarget();  // 参数及内容（json）
                        } else {
                            // Without an index, these codes trigger the login broadcast instead of
                            // message 7.
                            if (code.equals("0504") ||code.equals("0538") || code.equals("0003")) {
                                sendBroadcastToLogin(json.getString("code"), JsonUtils.getData(json), json.getString("msg"));
                            } else {
                                handler.obtainMessage(7, JsonUtils.parseToObjectBean(new String(responseBody), BaseJson.class)).sendToTarget();       //只有内容（json）
                            }
                        }
                    }
                    // Runs after dispatch for every parsed response whose code is not "0003".
                    if (afterRefreshUI != null) {
                        afterRefreshUI.refrshUI(json.getString("code"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                LogUtils.getLogger().i(TAG, error.toString());
                // Timeouts get their own code 8 so the UI can report them separately from other
                // failures.
                if (error instanceof SocketTimeoutException) {
                    handler.obtainMessage(8).sendToTarget();//链接超时
                } else {
                    handler.obtainMessage(4).sendToTarget();
                }

            }
        });
    }

    /**
     * Does nothing once a token is held. Otherwise it stores the raw value of the first Set-Cookie
     * header under "cj_token" and calls HttpUtils.setToken; break stops at that first match, so
     * later cookies are ignored.
     */
    private static void addTokenHeader(Header[] headers) {
        if (!HttpUtils.haveToken) {
            for (int i = 0; i < headers.length; i++) {
                if (headers[i].getName().equals("Set-Cookie")) {
                    String tokenCookie = headers[i].getValue();
                    SPUtil.getInstance().putString("cj_token", tokenCookie);
                    HttpUtils.setToken();
                    break;
                }
            }
        }
    }

    /**
     * Same message codes and dispatch as the Handler overload, but it never captures the login
     * cookie. Which overload runs is chosen by the compile-time type of the handler argument.
     */
    public static void task(final String URL,
                                Map<String, Object> userMap,
                                final UnLeakHandler handler,
                                final Integer... index) {
        userMap = filterAUser(userMap);
        HttpUtils.getInstance().post(URL, userMap, new AsyncHttpResponseHandler() {

            @Override
            public void onFinish() {
                super.onFinish();
                handler.obtainMessage(5).sendToTarget();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                handler.obtainMessage(6).sendToTarget();
            }

            @Override
            public void onStart() {
                super.onStart();
                handler.obtainMessage(1).sendToTarget();
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                handler.obtainMessage(2).sendToTarget();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String res = new String(responseBody).replace("\"id\":", "\"my_id\":");
                    LogUtils.getLogger().i(TAG, res + "  URL=" + URL);
                    // Parses the renamed string once, so logged and parsed text match.
                    JSONObject json = JSON.parseObject(res);

                    String code = json.getString("code");
                    Log.d("debug_user", "code===" + code);

                    if ("0003".equals(code)) {
                        sendBroadcastToLogin(code, JsonUtils.getData(json), json.getString("msg"));
                        return;
                    }

                    if (JsonUtils.isRequestSuccess(json)) {
                        if (index.length > 0 && index[0] != null && index[0] != 0) {    //此时传了请求参数
                            if (index.length > 1 && index[1] != null && index[1] != 0) { //此时传了2个请求参数
                                Log.d("debug_user", "111");
                                handler.obtainMessage(3, index[0], index[1], JsonUtils.getData(json)).sendToTarget();    //传两个请求参数及data
                            } else {
                                Log.d("debug_user", "222");
                                handler.obtainMessage(3, index[0], 0, JsonUtils.getData(json)).sendToTarget();        //传了一个请求参数 及 data
                            }
                        } else {//此时index没传值
                            Log.d("debug_user", "333");
                            handler.obtainMessage(3, JsonUtils.getData(json)).sendToTarget();        //data
                        }
                    } else {
                        if (index != null && index.length > 0) {
                            handler.obtainMessage(7, index[0] != null ? index[0] : 0, 0, JsonUtils.parseToObjectBean(new String(responseBody), BaseJson.class)).sendToTarget();  // 参数及内容（json）
                        } else {
                            if (code.equals("0504") || code.equals("0538") || code.equals("0003")) {
                                sendBroadcastToLogin(json.getString("code"), JsonUtils.getData(json), json.getString("msg"));
                            } else {
                                handler.obtainMessage(7, JsonUtils.parseToObjectBean(new String(responseBody), BaseJson.class)).sendToTarget();        //只有内容（json）
                            }
                        }
                    }
                    if (afterRefreshUI != null) {
                        afterRefreshUI.refrshUI(json.getString("code"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                LogUtils.getLogger().i(TAG, error.toString());
                if (error instanceof SocketTimeoutException) {
                    handler.obtainMessage(8).sendToTarget();//链接超时
                } else {
                    handler.obtainMessage(4).sendToTarget();
                }

            }
        });
    }

    /**
     * Builds a query-string URL from the map and sends a GET. Dialog-taking callback overloads run
     * before the plain ones, and unlike the default POST handler, a parse error also reaches
     * onFailure.
     */
    public void taskGet(final String URL, Map<String, Object> userMap, final RequestCallback callback) {
        // getUrl is final because the anonymous handler logs it.
        final String getUrl = splicingUrl(URL, userMap);
        HttpUtils.getInstance().get(getUrl, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String res = new String(responseBody).replace("\"id\":", "\"my_id\":");
                    LogUtils.getLogger().i(TAG, res + "  URL=" + getUrl);
                    JSONObject json = JSON.parseObject(res);

                    BaseJson baseJson = new BaseJson();
                    baseJson.setCode(json.getString("code"));
                    baseJson.setData(json.getString("data"));
                    baseJson.setMsg(json.getString("msg"));

                    // "0000" is success and "0003" triggers the login broadcast. Any other code
                    // goes to onFailure with the server's msg. A missing code makes the switch
                    // throw, and the catch below reports it through onFailure.
                    switch (baseJson.getCode()) {
                        case "0000":
                            // data is re-read as a JSON object for callers that want structured
                            // access; if that fails, the catch below reports it.
                            baseJson.setDataJson(json.getJSONObject("data"));
                            if (callback != null) {
                                callback.onSuccess(baseJson);
                                // Both onSuccess overloads run in order; the second also gets the
                                // renamed raw body.
                                callback.onSuccess(baseJson,res);
                            }
                            break;
                        case "0003":
                            sendBroadcastToLogin(baseJson.getCode(), JsonUtils.getData(json), json.getString("msg"));
                            break;
                        default:
                            if (callback != null) {
                                callback.onFailure(baseJson.getMsg(), mContext);
                            }
                            break;
                    }
                } catch (Exception e) {
                    // This catch also covers exceptions thrown inside callback.onSuccess, so a
                    // callback that throws gets onFailure after its own onSuccess.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure(e.getMessage(), mContext);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (callback != null) {
                    // Dialog overloads run first so loading views can close before the message
                    // overload; error.getMessage() may be null.
                    if (getDialog() != null) {
                        callback.onFailure(getDialog());
                    }
                    if (getOldDialog() != null) {
                        callback.onFailure(getOldDialog());
                    }
                    callback.onFailure(error.getMessage(), mContext);
                }
            }

            @Override
            public void onStart() {
                // Start notifications go dialog first, then the old-style dialog, then the plain
                // callback, and the same order is used in onFinish.
                if (callback != null && getDialog() != null) {
                    callback.onStart(getDialog());
                }
                if (callback != null && getOldDialog() != null) {
                    callback.onStart(getOldDialog());
                }
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onFinish() {
                if (callback != null && getDialog() != null) {
                    callback.onFinish(getDialog());
                }
                if (callback != null && getOldDialog() != null) {
                    callback.onFinish(getOldDialog());
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // For example, 512 of 2048 bytes gives 25. Only the upper bound is clamped:
                // totalSize 0 with bytes written gives Infinity, which casts to Integer.MAX_VALUE
                // and is cut to 100, while a negative totalSize passes a negative value through.
                int progress = (int) ((float) bytesWritten / totalSize * 100);
                if (progress > 100) {
                    progress = 100;
                }

                if (callback != null) {
                    callback.onProgress(bytesWritten, totalSize, progress);
                }
            }
        });
    }

    /**
     * Each entry is appended as key=value using toString(), with the value URL-encoded as UTF-8.
     * A null value throws.
     */
    private String splicingUrl(String URL, Map<String, Object> userMap) {
        // The "?" is always appended, even for an empty map.
        StringBuffer sb = new StringBuffer(URL).append("?");
        Set<Map.Entry<String, Object>> entrySet = userMap.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            // Keys are appended unencoded; values are encoded, so a space becomes "+".
            sb.append(entry.getKey()).append("=").append(encodeValue(entry.getValue().toString())).append("&");
        }
        String newURL = sb.toString();
        // Drops the last character, which is the trailing "&", or the "?" itself when the map is
        // empty. For example, {a=1, b="x y"} gives "URL?a=1&b=x+y", in map iteration order.
        newURL = newURL.substring(0, newURL.length() - 1);
        Log.d(TAG, "getRequest-url = " + newURL);
        return newURL;
    }

    /**
     * UTF-8 is a charset every Java platform must support, so the fallback to the raw value is not
     * expected to run.
     */
    private static String encodeValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Handler for every instance POST. It differs from taskGet in four ways: "666" also counts as
     * success, parse errors are only printed, failures skip the dialog overloads, and progress is
     * capped at 99.
     */
    private AsyncHttpResponseHandler getDefaultResponseHandler(final RequestCallback callback, final String URL) {
        return new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String res = new String(responseBody).replace("\"id\":", "\"my_id\":");
                    LogUtils.getLogger().i(TAG, res + "  URL=" + URL);
                    JSONObject json = JSON.parseObject(res);

                    BaseJson baseJson = new BaseJson();
                    baseJson.setCode(json.getString("code"));
                    baseJson.setData(json.getString("data"));
                    baseJson.setMsg(json.getString("msg"));

                    switch (baseJson.getCode()) {
                        // Falls through to "0000", so both codes take the success path.
                        case "666":
                        case "0000":
                            baseJson.setDataJson(json.getJSONObject("data"));
                            if (callback != null) {
                                callback.onSuccess(baseJson);
                                callback.onSuccess(baseJson,res);
                            }
                            break;
                        case "0003":
                            sendBroadcastToLogin(baseJson.getCode(), JsonUtils.getData(json), json.getString("msg"));
                            break;
                        default:
                            if (callback != null) {
                                callback.onFailure(baseJson.getMsg(), mContext);
                            }
                            break;
                    }
                } catch (Exception e) {
                    // The callback is not told about this error; it still receives onFinish.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Only the message overload is called here; dialogs are closed through onFinish.
                if (callback != null) {
                    callback.onFailure(error.getMessage(), mContext);
                }
            }

            @Override
            public void onStart() {
                if (callback != null && getDialog() != null) {
                    callback.onStart(getDialog());
                }
                if (callback != null && getOldDialog() != null) {
                    callback.onStart(getOldDialog());
                }
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onFinish() {
                if (callback != null && getDialog() != null) {
                    callback.onFinish(getDialog());
                }
                if (callback != null && getOldDialog() != null) {
                    callback.onFinish(getOldDialog());
                }

                if (callback != null) {
                    callback.onFinish();
                }

            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // Capped at 99, so 2048 of 2048 bytes is reported as 99; 100 never comes from this
                // handler.
                int progress = (int) ((float) bytesWritten / totalSize * 100);
                if (progress > 99) {
                    progress = 99;
                }

                if (callback != null) {
                    callback.onProgress(bytesWritten, totalSize, progress);
                }
            }
        };
    }

    /**
     * filterAUser edits the local map in place, so its return value is not needed. The request
     * goes through getHttpClient, so headers set with setHeader apply.
     */
    public void task(final String URL, IRequestParams params, final RequestCallback callback) {
        filterAUser(params.getLocalMap());
        getHttpClient().post(URL, params, getDefaultResponseHandler(callback,URL));
    }

    /**
     * Returns the shared singleton unless setHeader has already made a private client; a private
     * client keeps added headers off the shared one.
     */
    private HttpUtils getHttpClient() {
        if (!useNewClient) {
            mHttpUtils = HttpUtils.getInstance();
        }
        return mHttpUtils;
    }

    /**
     * 跳转到登录页面
     *
     * @param message
     */
    private static void sendBroadcastToLogin(String code, String data, String message) {
        // Acts only for the three listed codes. The broadcast goes out through the application
        // context, so it works even when the caller's context is gone.
        if (code.equals("0504") || code.equals("0538")
                || "0003".equals(code)) {
            if (!"0003".equals(code)) {
                String clientType = JsonUtils.getKeyResult(data, "client_type");
                boolean isMobile = clientType.equals("6");
            }
            // An implicit broadcast with this action and two extras; receivers registered for the
            // action handle it.
            Intent intent = new Intent();
            intent.setAction("com.pelvolix.mlds.business.unlogin");
            intent.putExtra("unLogin", "unLogin");
            intent.putExtra("message", "登录超时，请重新登录");
            ZXYApplication.getContext().sendBroadcast(intent);
        }
    }

    /**
     * Sends loopj RequestParams as they are, with the same message codes as task. It takes no
     * index, does not filter user fields, does not capture cookies and does not call
     * afterRefreshUI.
     */
    public static void httpParams(final String URL,
                                  com.loopj.android.http.RequestParams params,
                                  final Handler handler) {
        HttpUtils.getInstance().httpParams(URL, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFinish() {
                super.onFinish();
                handler.obtainMessage(5).sendToTarget();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                handler.obtainMessage(6).sendToTarget();
            }

            @Override
            public void onStart() {
                super.onStart();
                handler.obtainMessage(1).sendToTarget();
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                handler.obtainMessage(2).sendToTarget();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String res = new String(responseBody).replace("\"id\":", "\"my_id\":");
                    LogUtils.getLogger().i(TAG, res + " URL  = " + URL);
                    JSONObject json = JSON.parseObject(res);

                    String code = json.getString("code");
                    if ("0003".equals(code)) {
                        sendBroadcastToLogin(code, JsonUtils.getData(json), json.getString("msg"));
                        return;
                    }

                    if (JsonUtils.isRequestSuccess(json)) {

                        // Success always sends obj only, with arg1 and arg2 left at 0.
                        handler.obtainMessage(3, JsonUtils.getData(json)).sendToTarget();        //data
                    } else {

                        if (code.equals("0504") || code.equals("0538")|| code.equals("0003")) {
                            sendBroadcastToLogin(json.getString("code"), JsonUtils.getData(json), json.getString("msg"));
                        } else {
                            handler.obtainMessage(7, JsonUtils.parseToObjectBean(new String(responseBody), BaseJson.class)).sendToTarget();        //只有内容（json）
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                LogUtils.getLogger().i(TAG, error.toString());
                if (error instanceof SocketTimeoutException) {
                    handler.obtainMessage(8).sendToTarget();//链接超时
                } else {
                    handler.obtainMessage(4).sendToTarget();
                }

            }
        });
    }

    /**
     * Returns the raw body string in message 3 with no id renaming, no JSON parsing and no code
     * checks. Every failure, timeouts included, maps to 4.
     */
    public static void sourceTask(final String URL,
                                  Map<String, Object> userMap,
                                  final Handler handler) {
        HttpUtils.getInstance().get(URL, userMap, new AsyncHttpResponseHandler() {

            @Override
            public void onFinish() {
                super.onFinish();
                handler.obtainMessage(5).sendToTarget();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                handler.obtainMessage(6).sendToTarget();
            }

            @Override
            public void onStart() {
                super.onStart();
                handler.obtainMessage(1).sendToTarget();
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                handler.obtainMessage(2).sendToTarget();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String res = new String(responseBody);
                    LogUtils.getLogger().i(TAG, res + " URL=" + URL);
                    // obj is the whole response text, not a data field.
                    handler.obtainMessage(3, res).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                LogUtils.getLogger().i(TAG, error.toString());
                handler.obtainMessage(4).sendToTarget();
            }
        });
    }

    /**
     * Unlike task, it captures the cookie for any URL, skips filterAUser and has no "0003" or
     * login-broadcast handling; errors go to message 7.
     */
    public static void taskLogin(final String URL, Map<String, Object> userMap, final Handler handler) {
        HttpUtils.getInstance().post(URL, userMap, new AsyncHttpResponseHandler() {

            @Override
            public void onFinish() {
                super.onFinish();
                handler.obtainMessage(5).sendToTarget();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                handler.obtainMessage(6).sendToTarget();
            }

            @Override
            public void onStart() {
                super.onStart();
                handler.obtainMessage(1).sendToTarget();
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                handler.obtainMessage(2).sendToTarget();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Runs outside the try and before parsing, so the token is stored even if the body
                // fails to parse.
                addTokenHeader(headers);
                try {
                    String res = new String(responseBody).replace("\"id\":", "\"my_id\":");
                    LogUtils.getLogger().i(TAG, res + " URL=" + URL);
                    JSONObject json = JSON.parseObject(res);
                    if (JsonUtils.isRequestSuccess(json)) {
                        handler.obtainMessage(3, JsonUtils.getData(json)).sendToTarget();
                    } else {
                        handler.obtainMessage(7, JsonUtils.parseToObjectBean(new String(responseBody), BaseJson.class)).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                LogUtils.getLogger().i(TAG, error.toString());
                if (error instanceof SocketTimeoutException) {
                    handler.obtainMessage(8).sendToTarget();//链接超时
                } else {
                    handler.obtainMessage(4).sendToTarget();
                }
            }
        });
    }

    /**
     * Replaces the single process-wide listener; passing null turns the callback off.
     */
    public static void setAfterRefreshUI(BaseLoadRequestHandler.AfterRefreshUI ui) {
        afterRefreshUI = ui;
    }

    /**
     * buildHandler returns an UnLeakHandler, so this resolves to that overload, with no index
     * values.
     */
    public static void task(MyRequestParams param) {
        task(param.buildUrl(), param.buildMap(), param.buildHandler());
    }

    /**
     * Expects message.obj to hold a JSON object string, such as the data string in a what=3
     * message.
     */
    public static JSONObject parseMsgObj(Message message) {
        return JSON.parseObject(message.obj.toString());
    }

    /**
     * Set to true by setHeader; getHttpClient then keeps the private client instead of the shared
     * one.
     */
    private Boolean useNewClient = false;
    String mUrl = "";
    /**
     * mDialog and mOldDialog are exclusive: each setter assigns only while the other is null, so
     * the first dialog set wins.
     */
    Dialog mDialog = null;
    BaseLoadDialog mOldDialog;
    /**
     * Parameters build up across setter calls and are never cleared, so reusing an instance
     * resends the earlier values.
     */
    IRequestParams mRequestParams = new IRequestParams();
    ProgressBar mProgressBar;

    public RequestTask setUrl(String url) {
        return setUrl(url, false);
    }

    /**
     * A custom URL is used as given. Otherwise one leading slash is removed before getUrl adds the
     * base, so "/user/info" and "user/info" both give base + "/user/info".
     */
    public RequestTask setUrl(String url, boolean isCustom) {
        if (isCustom) {
            mUrl = url;
        } else {
            if (url.startsWith("/")) {
                url = url.substring(1);
            }
            mUrl = getUrl(url);
        }
        return this;
    }

    /**
     * setParams goes through localMapPut, so its values land in the map that get() turns into a
     * query string and that filterAUser rewrites; setParamDirectly uses put instead.
     */
    public RequestTask setParams(String key, String value) {
        mRequestParams.localMapPut(key, value);
        return this;
    }

    public RequestTask setParams(String key, int value) {
        mRequestParams.localMapPut(key, value);
        return this;
    }

    /**
     * Same body as the Map overload; Java picks this one when the argument's static type is
     * HashMap.
     */
    public RequestTask setParams(HashMap<String, Object> params) {
        Set<Map.Entry<String, Object>> entrySet = params.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            mRequestParams.localMapPut(entry.getKey(), entry.getValue());
        }
        return this;
    }

    public RequestTask setParams(Map<String, Object> params) {
        Set<Map.Entry<String, Object>> entrySet = params.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            mRequestParams.localMapPut(entry.getKey(), entry.getValue());
        }
        return this;
    }

    /**
     * The first call creates a private client and marks it for use, and later calls add to that
     * same client. Call this before post: once getHttpClient has stored the shared singleton in
     * mHttpUtils, the header would go onto the shared client.
     */
    public RequestTask setHeader(String key, String value) {
        if (mHttpUtils == null) {
            mHttpUtils = new HttpUtils();
            useNewClient = true;
        }
        mHttpUtils.getClient().addHeader(key, value);
        return this;
    }

    public RequestTask setParamDirectly(String key, String value) {
        mRequestParams.put(key, value);
        return this;
    }

    public RequestTask setParamDirectly(String key, int value) {
        mRequestParams.put(key, value);
        return this;
    }

    /**
     * A missing file is only printed and the request goes ahead without that part.
     */
    public RequestTask setFiles(String key, File file) {
        try {
            mRequestParams.put(key, file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return this;
    }

    /**
     * Ignored when a BaseLoadDialog is already set.
     */
    public RequestTask setLoadingDialog(Dialog dialog) {
        if (mOldDialog == null) {
            mDialog = dialog;
        }
        return this;
    }

    /**
     * Read by the response handlers in onStart, onFinish and, for GET, onFailure.
     */
    public Dialog getDialog() {
        return mDialog;
    }

    public BaseLoadDialog getOldDialog() {
        return mOldDialog;
    }

    /**
     * Ignored when a plain Dialog is already set.
     */
    public RequestTask setLoadingDialog(BaseLoadDialog dialog) {
        if (mDialog == null) {
            mOldDialog = dialog;
        }
        return this;
    }

    /**
     * Only the first progress bar given is kept.
     */
    public RequestTask setProgressBar(ProgressBar pbProgressBar) {
        if (mProgressBar == null) {
            mProgressBar = pbProgressBar;
        }
        return this;
    }

    /**
     * When offline, no request is sent; the callback gets onNetError, then a network toast shows
     * if a context is present.
     */
    public void post(final RequestCallback callback) {
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            task(mUrl, mRequestParams, callback);
        } else {
            if (callback != null) {
                callback.onNetError();
            }
            if(mContext!=null) {
                Toast.makeText(mContext, "请检查您的网络", Toast.LENGTH_SHORT).show();
            }
        }
    }
    public void postDelay(final RequestCallback callback,int delayMillis) {
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            task(mUrl, mRequestParams, callback);
        } else {
            if (callback != null) {
                callback.onNetError();
            }
            Toast.makeText(mContext, "请检查您的网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * When offline, nothing happens: no toast and no callback.
     */
    public void post() {
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            post(null);
        }
    }

    /**
     * Same POST path as post; when offline it shows the toast but never calls onNetError.
     */
    public void upload(final RequestCallback callback) {
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            task(mUrl, mRequestParams, callback);
        } else {
            Toast.makeText(mContext, "请检查您的网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the local map entries become the query string, so files added with setFiles are not
     * sent.
     */
    public void get(final RequestCallback callback) {
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            taskGet(mUrl, mRequestParams.getLocalMap(), callback);
        } else {
            if (callback != null) {
                callback.onNetError();
            }
            Toast.makeText(mContext, "请检查您的网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Silent when offline, like post().
     */
    public void get() {
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            get(null);
        }
    }


    /**
     * A subclass supplies the path, the parameters and the handler, and task(MyRequestParams)
     * assembles them into one request.
     */
    public static abstract class MyRequestParams {


        /**
         * The path goes through getUrl with no slash stripping, so it should not start with "/".
         */
        String buildUrl() {
            return RequestTask.getUrl(getUrl());
        }

        public abstract String getUrl();

        /**
         * fillMap gets an empty map and may return it or a different one; whatever it returns is
         * sent.
         */
        HashMap<String, Object> buildMap() {
            HashMap<String, Object> params = new HashMap<>();
            params = fillMap(params);
            return params;
        }

        protected abstract HashMap<String, Object> fillMap(HashMap<String, Object> params);

        public abstract UnLeakHandler buildHandler();
    }

}
