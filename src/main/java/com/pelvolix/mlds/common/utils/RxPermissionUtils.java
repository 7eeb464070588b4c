/*
 * Requests Android runtime permissions through RxPermissions and reports the outcome to a
 * ReqPermissionCallBack. One shared instance, created lazily by the nested holder, keeps a map
 * from permission strings to display labels. reqPermissions checks the platform level, then
 * doPermissionReq asks for each permission and feeds the results to a fresh subscriber on the main
 * thread. That subscriber reports each denied permission with its label as results arrive, then
 * makes one overall granted or denied call when the stream ends.
 */
package com.pelvolix.mlds.common.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class RxPermissionUtils {

    private static final String TAG = "RxPermissionUtils";

    /**
     * Used when a caller passes a null callback; its methods do nothing, so such requests run
     * without any reaction.
     */
    private ReqPermissionCallBack defaultReqPermissionCallBack = new ReqPermissionCallBack();
    /**
     * Labels looked up by getNameByPermission; filled once in the constructor and not changed
     * afterwards in this class.
     */
    private Map<String, String> permission_name_map = new HashMap<>();

    public static RxPermissionUtils newInstance() {
        // The Holder class is initialised on first access, so the single instance is built on the
        // first call, and JVM class initialisation keeps that step to one thread.
        return Holder.rxPermissionUtils;
    }

    private RxPermissionUtils() {
        // Both location permissions share one label, so a denial of either reports the same name.
        permission_name_map.put(Manifest.permission.ACCESS_COARSE_LOCATION, "位置");
        permission_name_map.put(Manifest.permission.ACCESS_FINE_LOCATION, "位置");
        permission_name_map.put(Manifest.permission.READ_CONTACTS, "读取通讯录");
        permission_name_map.put(Manifest.permission.WRITE_CONTACTS, "写入通讯录");
        permission_name_map.put(Manifest.permission.CAMERA, "相机");
        permission_name_map.put(Manifest.permission.RECORD_AUDIO, "录音");
        permission_name_map.put(Manifest.permission.READ_CALENDAR, "读取日历");
        permission_name_map.put(Manifest.permission.WRITE_CALENDAR, "写入日历");
        permission_name_map.put(Manifest.permission.GET_ACCOUNTS, "访问账户列表");
        permission_name_map.put(Manifest.permission.READ_PHONE_STATE, "读取电话状态");
        permission_name_map.put(Manifest.permission.CALL_PHONE, "拨打电话");
        permission_name_map.put(Manifest.permission.READ_CALL_LOG, "管理通话记录");
        permission_name_map.put(Manifest.permission.WRITE_CALL_LOG, "管理通话记录");
        permission_name_map.put(Manifest.permission.ADD_VOICEMAIL, "添加系统中的语音邮件");
        permission_name_map.put(Manifest.permission.USE_SIP, "SIP视频服务");
        permission_name_map.put(Manifest.permission.PROCESS_OUTGOING_CALLS, "监视、修改、忽略拨出的电话");
        permission_name_map.put(Manifest.permission.BODY_SENSORS, "生命体征相关的传感器数据");
        permission_name_map.put(Manifest.permission.SEND_SMS, "发送短信");
        permission_name_map.put(Manifest.permission.RECEIVE_SMS, "接收短信");
        permission_name_map.put(Manifest.permission.READ_SMS, "获取短信内容");
        permission_name_map.put(Manifest.permission.RECEIVE_WAP_PUSH, "接收WAP_PUSH消息");
        permission_name_map.put(Manifest.permission.RECEIVE_MMS, "接收彩信");
        permission_name_map.put(Manifest.permission.READ_EXTERNAL_STORAGE, "读取外置存储");
        permission_name_map.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "写入外置存储");
        permission_name_map.put(Manifest.permission.REQUEST_INSTALL_PACKAGES, "未知来源应用安装");
    }

    /* 静态常量 */
    public static final String[] PERMISSION_CAMERA =
            new String[]{Manifest.permission.CAMERA};
    public static final String[] PERMISSION_AUDIO =
            new String[]{Manifest.permission.RECORD_AUDIO};
    public static final String[] PERMISSION_CAMERA_AUDIO =
            new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    /**
     * ACCESS_LOCATION_EXTRA_COMMANDS has no entry in the label map, so a denial of it is reported
     * with an empty name.
     */
    public static final String[] PERMISSION_GET_LOCATION = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS};
    public static final String[] PERMISSION_READ_WRITE_CONTACTS = new String[]{
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
    public static final String[] PERMISSION_EXTERNAL_STORAGE =
            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};


    static class Holder {
        static final RxPermissionUtils rxPermissionUtils = new RxPermissionUtils();
    }

    /**
     * 多个权限申请
     */
    public void reqPermissions(Activity activity, ReqPermissionCallBack callBack, String... permissions) {
        // A null callback is swapped for the shared no-op default so later calls never have to
        // check for null.
        if (null == callBack) {
            callBack = defaultReqPermissionCallBack;
        }
        // Below Android 6.0 permissions are granted at install time, so success is reported at
        // once and no dialog is shown.
        if (!isNeedReqPermission()) {
            callBack.onReqAllGranted();
            return;
        }
        doPermissionReq(activity, callBack, permissions);
    }

    /**
     * 默认，多个权限申请回调
     */
    private Subscriber<Permission> defaultMutiplePermissionReqSub(final Activity activity, final ReqPermissionCallBack callBack) {

        // A new subscriber is built per request so its isAllGranted flag starts true for each call
        // and is never shared between requests.
        return new Subscriber<Permission>() {

            boolean isAllGranted = true;//是否全部是同意状态

            @Override
            public void onCompleted() {
                if (isAllGranted) {
                    callBack.onReqAllGranted();
                } else {
                    callBack.onReqDenied(activity);
                }
            }

            @Override
            public void onError(Throwable e) {
                // An error ends the stream without onCompleted, so this general denial is the only
                // summary the caller gets.
                callBack.onReqDenied(activity);
            }

            @Override
            public void onNext(Permission permission) {
                // Denials are reported one by one as they arrive, before the summary in
                // onCompleted, so a caller may get several per-permission calls followed by one
                // general denial.
                if (!permission.granted) {
                    isAllGranted = false;
                    callBack.onReqDenied(activity, permission, getNameByPermission(permission));
                }
            }
        };
    }

    /**
     * 真正执行权限申请
     */
    private void doPermissionReq(Activity activity, ReqPermissionCallBack callBack, String... permissions) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        // requestEach emits one Permission per requested name; observeOn moves the callbacks to
        // the main thread so they can touch the UI.
        rxPermissions.requestEach(permissions).observeOn(AndroidSchedulers.mainThread()).subscribe(defaultMutiplePermissionReqSub(activity, callBack));
    }

    /**
     * 是否需要申请权限，只有>=版本号6的安卓才需要动态申请权限
     */
    public boolean isNeedReqPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 获取对应权限的名字
     */
    private String getNameByPermission(Permission permission) {
        // Returns an empty string rather than null when no label is known, so callers can show the
        // result directly.
        if (null == permission_name_map || permission_name_map.isEmpty()) {
            return "";
        }
        Set<String> stringSet = permission_name_map.keySet();
        // Compares every key with TextUtils.equals, which also tolerates a null permission name,
        // and returns the first match.
        for (String key : stringSet) {
            if (TextUtils.equals(key, permission.name)) {
                return permission_name_map.get(key);
            }
        }
        return "";
    }

    /**
     * 默认权限申请回调
     */
    public static class ReqPermissionCallBack {
        /**
         * All methods are empty; subclasses override only the outcomes they care about.
         */
        public void onReqDenied(Context context) {
        }

        public void onReqDenied(Context context, Permission permission, String name) {
        }

        public void onReqAllGranted() {
        }
    }
}
