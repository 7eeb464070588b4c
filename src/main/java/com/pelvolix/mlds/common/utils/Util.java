/*
 * Collects static helpers that mostly work alone: URL query editing, network and permission
 * checks, reflective adapter creation, bitmap encoding and APK installing. Two flows involve
 * several methods. In the update check, getAPPInfo asks CRAPIAgent for app info and passes
 * returnData to checkUpdata. checkUpdata stores the server fields in PreferencesDB, compares
 * versions through CheckForUpdates and, when a newer version exists, starts LoadCheckUpdata.
 * getAppURL fetches the organisation config from AppInfoConfigure.getConfigPath() and stores
 * sites[0].murl through AppInfoConfigure.setURL. Network callbacks only log failures; nothing is
 * retried.
 */
package com.pelvolix.mlds.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import cn.com.crc.emap.sdk.sslsocketpost.callback.StringCallBack;
import cn.com.crc.emap.sdk.utils.CRAPIAgent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvolix.mlds.business.home.bean.HomeTopicBean;
import com.pelvolix.mlds.business.home.bean.ModelBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.controller.CheckForUpdates;
import com.pelvolix.mlds.business.main.controller.LoadCheckUpdata;
import com.pelvolix.mlds.business.topic.bean.TopicBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.utils.blurutil.AppInfoConfigure;
import com.pelvolix.mlds.common.utils.rows.JumpPermissionManagement;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;
import com.pelvolix.mlds.component.http.RequestTask;
import com.squareup.okhttp.Request;

import org.apache.http.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

/**
 * 应用级的杂项：应用信息与升级检查、服务器地址刷新、定位、安装包、链接参数……
 */
public class Util {

    /** 应用信息接口（升级检查）里本应用的编号 */
    public static final String APP_CODE = "000901";

    /** 当前是否为 A 建模式 */
    public static boolean isAsystem() {
        // Reads the mutable static flag on AppInfoConfigure, so the result changes when the home
        // page switches modes.
        return AppInfoConfigure.IS_A_OS;
    }

    public static UserBean getUserBean() {
        return ZXYApplication.getUserBean();
    }

    public static String getModel(Context context) {
        // The context parameter is not used; the device model comes from Build.MODEL.
        return Build.MODEL;
    }

    public static boolean isNetworkAvalible(Context context) {
        // A missing connectivity service, or no active network, counts as offline.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 缺少权限：提示后可去系统设置打开 */
    public static void showNoPermissionDialog(final Activity activity, String message) {
        // A dialog shown on an activity that is finishing can fail to attach to its window, so
        // that case, like a null activity, shows nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("权限提示")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog is dismissed before leaving for the system settings screen,
                        // so it is not left attached to the activity.
                        JumpPermissionManagement.GoToSettingActivity(activity);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /** 首页专题转为专题详情用的 TopicBean */
    public static TopicBean HomeTopicBeanToTopicBean(HomeTopicBean homeTopicBean) {
        // Copies exactly seven fields. Any other TopicBean field keeps its default, and a null
        // argument throws NullPointerException.
        TopicBean topicBean = new TopicBean();
        topicBean.setMy_id(homeTopicBean.getMy_id());
        topicBean.setCover(homeTopicBean.getCover());
        topicBean.setDescription(homeTopicBean.getDescription());
        topicBean.setTitle(homeTopicBean.getTitle());
        topicBean.setCourse_count(homeTopicBean.getCourse_count());
        topicBean.setDoc_count(homeTopicBean.getDoc_count());
        topicBean.setBrowse_count(homeTopicBean.getBrowse_count());
        return topicBean;
    }

    /** url 后加一个查询参数 */
    public static String appendQueryParameter(String url, String key, String value) {
        if (url == null) {
            return null;
        }
        // Only the value is percent-encoded; the key is used as given. A null value gives "key=".
        String param = key + "=" + (value == null ? "" : Uri.encode(value));
        int hash = url.indexOf('#');
        if (hash >= 0 && url.indexOf('?') < 0) {
            // 单页应用的 #/路由 后面的参数
            return url + (url.indexOf('?', hash) >= 0 ? "&" : "?") + param;
        }
        // The parameter always goes at the very end of the string, after any '#' part:
        // "page#/home" with k and v gives "page#/home?k=v", and "a?x=1" gives "a?x=1&k=v".
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + param;
    }

    /** url 中查询参数 key 的值；没有时为 "" */
    public static String getQueryParameter(String url, String key) {
        if (url == null) {
            return "";
        }
        // Only the text between the first '?' and the next '#' is searched. For "a?x=1&y=%20b#c"
        // and key y, the result is " b".
        int start = url.indexOf('?');
        if (start < 0) {
            return "";
        }
        int end = url.indexOf('#', start);
        if (end < 0) {
            end = url.length();
        }
        for (String pair : url.substring(start + 1, end).split("&")) {
            int eq = pair.indexOf('=');
            String name = eq >= 0 ? pair.substring(0, eq) : pair;
            if (name.equals(key)) {
                // The first matching pair wins. A key present without '=' gives "", the same as a
                // missing key.
                return eq >= 0 ? Uri.decode(pair.substring(eq + 1)) : "";
            }
        }
        return "";
    }

    /** 闯关等活动页：服务器给的是相对地址时，接到当前环境的网页地址上 */
    public static String replaceCompetition(String url) {
        // Null and absolute http or https addresses pass through unchanged; anything else is
        // resolved by RequestTask.getHttpEnvUrl for the current environment.
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return RequestTask.getHttpEnvUrl(url);
    }

    /** 首页模块列表的适配器：用模块配置的适配器类（构造参数 Context, List） */
    public static SimpleBaseAdapter getAdapter(List<?> list, ModelBean modelBean, Context context) {
        try {
            // The configured class must have a public constructor taking (Context, List) and must
            // be a SimpleBaseAdapter. Any failure, including the cast, is rethrown as an
            // IllegalStateException that names modelBean.getClassName().
            SimpleBaseAdapter adapter = (SimpleBaseAdapter) modelBean.getAdapterClass()
                    .getConstructor(Context.class, List.class).newInstance(context, list);
            adapter.setModelBean(modelBean);
            return adapter;
        } catch (Exception e) {
            throw new IllegalStateException("adapter of " + modelBean.getClassName(), e);
        }
    }

    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling happens after compression has filled the byte buffer; the caller must not
            // use the bitmap again when needRecycle is true.
            bitmap.recycle();
        }
        return output.toByteArray();
    }

    /** 进入主页或回到前台时定位一次 */
    public static void location(Activity activity) {
        // Calls LocationUtils.getInstance with false and does not keep the returned value.
        LocationUtils.getInstance(activity, false);
    }

    /** 启动时清掉上次缓存的测试环境地址，重新按设置拼出 */
    public static void clearCached() {
        PreferencesDB.clearUrl();
    }

    /** 安装下载好的安装包 */
    public static void installAPK(Context context, File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is required because the context passed in may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, FileUtil.FILE_PROVIDER, file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as no app able to handle the intent or a provider mismatch, is
            // caught and shown as a failure toast instead of crashing.
            e.printStackTrace();
            ToastUtils.show(context, "安装失败");
        }
    }

    /**
     * 到应用信息接口查询本应用的最新版本，有新版本时提示升级（见 checkUpdata）
     */
    public static void getAPPInfo(final Context context) {
        // The package name, APP_CODE, the token from AppInfoConfigure and "1.0" are passed to the
        // agent. An empty response or an empty returnData stops the flow without changing any
        // stored value.
        CRAPIAgent.getInstance(context).getAPPInfo(context.getPackageName(), APP_CODE,
                AppInfoConfigure.getToken(), "1.0", new StringCallBack() {
                    @Override
                    public void onResponse(Request request, String response) {
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        String returnData = JsonUtils.getKeyResult(response, "returnData");
                        if (!TextUtils.isEmpty(returnData)) {
                            checkUpdata(returnData, context);
                        }
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        // A failed request is only logged; stored update data stays as it was.
                        LogUtils.getLogger().e("getAPPInfo", String.valueOf(e));
                    }
                });
    }

    /**
     * 应用信息 returnData：{"version":"2.1.0","durl":"安装包地址","qrurl":"下载二维码图片地址","description":"说明","forceUpdate":false}。
     * 保存到 PreferencesDB（有新版本时二维码页重新下载二维码图片）；服务器版本比本地新时返回 true，并由 LoadCheckUpdata 弹出升级提示
     * （升级 -> UploadAPKActivity 下载安装）。
     */
    public static boolean checkUpdata(String returnData, final Context context) {
        JSONObject data;
        try {
            // Malformed JSON or a null object returns false before anything is written to
            // PreferencesDB.
            data = JSON.parseObject(returnData);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (data == null) {
            return false;
        }
        final PreferencesDB db = PreferencesDB.getInstance();
        // All five server fields are saved before the comparison, even when no upgrade follows.
        // Missing keys are stored as null, and a missing forceUpdate is stored as false by
        // getBooleanValue.
        db.setServerVersion(data.getString("version"));
        db.setServerDurl(data.getString("durl"));
        db.setServerDescription(data.getString("description"));
        db.setForceUpdate(data.getBooleanValue("forceUpdate"));
        db.setServerQrUrl(data.getString("qrurl"));
        // The application context must be a ZXYApplication, or the cast throws ClassCastException.
        String localVersion = ((ZXYApplication) context.getApplicationContext()).localVersionName;
        // The stored server version is read back, so the comparison sees exactly what was saved.
        boolean isUpgrade = new CheckForUpdates().checkApkVersion(db.getServerVersion(), localVersion);
        // The result is saved so other screens can read whether an upgrade is pending without
        // repeating the check.
        db.setIsUpdata(isUpgrade);
        if (isUpgrade) {
            // LoadCheckUpdata 的 Handler 要在主线程创建
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // LoadCheckUpdata is constructed inside run() on the main thread, and only its
                    // run method executes on the new thread; the force flag is read back from
                    // PreferencesDB.
                    new Thread(new LoadCheckUpdata(context, null, db.getForceUpdate())).start();
                }
            });
        }
        return isUpgrade;
    }

    /**
     * 回到前台时按机构配置（AppInfoConfigure.getConfigPath()）刷新服务器地址（sites[0].murl）
     */
    public static void getAppURL() {
        // The config path is read from AppInfoConfigure on each call, so a changed setting applies
        // to the next refresh.
        HttpUtils.getInstance().get(ZXYApplication.getContext(), AppInfoConfigure.getConfigPath(),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            // The body is decoded as UTF-8 JSON. Only the first entry of sites is
                            // used, and a missing array, an empty array or an empty murl leaves
                            // the current server address unchanged.
                            JSONArray sites = JSON.parseObject(new String(responseBody, "UTF-8")).getJSONArray("sites");
                            if (sites != null && !sites.isEmpty()) {
                                String murl = sites.getJSONObject(0).getString("murl");
                                if (!TextUtils.isEmpty(murl)) {
                                    AppInfoConfigure.setURL(murl);
                                }
                            }
                        } catch (Exception e) {
                            // Parse errors are swallowed, so a bad config response leaves the
                            // earlier address in use.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        LogUtils.getLogger().e("getAppURL", String.valueOf(error));
                    }
                }, "application/json");
    }
}
