/*
 * Runs one location lookup per instance and caches the result in preferences. The constructor
 * calls getLocation at once, which checks the system location mode and then, by API level,
 * requests permissions, checks last known positions, or goes straight to checkStartLocation. That
 * method reuses a stored address younger than five minutes by broadcasting ACTION_ADDRESS at once;
 * otherwise it registers MyLocationListener and starts the shared location service. The listener
 * saves address, province and city, broadcasts, and tears down. Teardown clears the singleton, so
 * the next getInstance call builds a new instance and repeats the whole flow.
 */
package com.pelvolix.mlds.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import cn.com.crc.mlearning.R;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.picture.view.CenterActivity;
import com.pelvolix.mlds.component.third.baidu.LocationService;

import java.util.List;

public class LocationUtils {
    public static final String ACTION_ADDRESS = "ACTION_ADDRESS";
    private Activity mContext;
    private Location location;
    private String locationProvider;
    private String addrStr;
    /**
     * Static flag that start checks: true once a lookup is set up or a cached address is reused,
     * false after a permission denial or when no last known location exists.
     */
    public static boolean isLocation;
    private boolean isLocationFlag = true;
    private static volatile LocationUtils uniqueInstance;
    private MyLocationListener myListener = new MyLocationListener();
    private LocationService locationService = null;
    /**
     * Tied to the looper of the thread that constructed the instance; the delayed restart in start
     * runs there.
     */
    private Handler handler = new Handler(Looper.myLooper());
    /**
     * Only forwarded as the TYPE extra of the prompt activity.
     */
    private int mType = 0;

    private LocationUtils(Activity context, boolean isShoDialog, int type) {
        mContext = context;
        // The service object belongs to the application, so every instance drives the same one.
        locationService = ((ZXYApplication) context.getApplication()).locationService;
        mType = type;
        getLocation(isShoDialog);
    }

    public static LocationUtils getInstance(Activity activity, boolean isShowDialog) {
        return getInstance(activity, isShowDialog, 0);
    }

    /**
     * Arguments other than activity only matter when a new instance is constructed, because only
     * the constructor calls getLocation; a call made while an instance exists starts nothing new.
     */
    public static LocationUtils getInstance(Activity activity, boolean isShowDialog, int type) {

        if (null == uniqueInstance) {
            synchronized (LocationUtils.class) {
                if (null == uniqueInstance) {
                    uniqueInstance = new LocationUtils(activity, isShowDialog, type);
                }
            }

        }
        // The activity is swapped on every call, so later dialogs and broadcasts use the latest
        // one.
        uniqueInstance.mContext = activity;
        return uniqueInstance;
    }

    private void getLocation(boolean isShowDialog) {
        //判断当前的locationMode
        if (Build.VERSION.SDK_INT >= 23) {
            int locationMode = 0;
            try {
                // If the setting is missing, locationMode stays 0, which equals LOCATION_MODE_OFF,
                // so the mode is then treated as off.
                locationMode = Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            Log.i("huangjun", "locationMode=" + locationMode);
            if (locationMode == Settings.Secure.LOCATION_MODE_OFF) {
                // After prompting, the cached address is cleared, so getAddress returns "" and the
                // next lookup cannot reuse the old value.
                showDialog(mContext, mContext.getString(R.string.permission_camera_service_msg), true);
                //清除本地记录的定位地址
                PreferencesUtils.putString("ADDRESS", "");
                return;
            }
        }

        if (Build.VERSION.SDK_INT >= 23) {
            getPersimmions(isShowDialog);
        } else {
            if (Build.VERSION.SDK_INT <= 19) {
                LocationManager locationManager;
                locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                // Only enabled providers are tried, in list order; the first non-null last known
                // location ends the loop, and a SecurityException just moves on to the next
                // provider.
                List<String> providers = locationManager.getProviders(true);
                for (String provider : providers) {
                    try {
                        location = locationManager.getLastKnownLocation(provider);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                    if (location != null) {
                        break;
                    }
                }
                if (location != null) {
                    checkStartLocation();
                } else {
                    isLocation = false;
                    if (isShowDialog) {
                        showDialog(mContext, mContext.getString(R.string.permission_map_msg), false);

                    }
                }
            } else {
                // API levels 20 to 22 skip the last known location check.
                checkStartLocation();
            }
        }
    }

    public void initLocationService() {
        // Set before start is called, so that start proceeds instead of tearing down.
        isLocation = true;
        locationService.registerListener(myListener);  //注册监听函数
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
    }

    public void checkStartLocation() {
        // 判断是否需要重新定位
        if (checkLocation()) {
            initLocationService();
            start();
        } else {
            // The cached address is still fresh, so receivers are told at once and can read it
            // through getAddress; then this instance is torn down.
            isLocation = true;
            mContext.sendBroadcast(new Intent(ACTION_ADDRESS));
            removeLocationUpdatesListener();
        }
    }

    public void start() {
        if (isLocation) {
            Log.d("huangjun", "locationService.isStart()=" + locationService.isStart());
            // If the service is already running, it is stopped and, after 500 ms, the listener and
            // options are applied again and it is restarted.
            if (!locationService.isStart()) {
                locationService.start();
            } else {
                locationService.stop();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initLocationService();
                        locationService.start();
                    }
                }, 500);

            }
        } else {
            removeLocationUpdatesListener();
        }
    }

    public void showDialog(Activity context, String msg, boolean isService) {
        // Any running lookup is torn down first, and with no network the prompt is skipped; the
        // SERVICE extra is true for the location-off case and false for missing permissions.
        removeLocationUpdatesListener();
        if (!Util.isNetworkAvalible(context)) {
            return;
        }
        if (isLocationFlag) {
            isLocationFlag = false;
            Intent intent = new Intent(context, CenterActivity.class);
            intent.putExtra("MESSAGE", msg);
            intent.putExtra("TYPE", mType);
            intent.putExtra("SERVICE", isService);
            context.startActivity(intent);
        }
    }

    public static String getAddress() {

        String addr = PreferencesUtils.getString("ADDRESS", "");
        if (TextUtils.isEmpty(addr)) {
            return "";
        }
        // Stored values look like address + "-" + millis, and everything from the last '-' is
        // dropped, so "Main St-123456" returns "Main St".
        return addr.lastIndexOf("-") >= 0 ? addr.substring(0, addr.lastIndexOf("-")) : addr;
    }

    public static String getProvince() {
        return PreferencesUtils.getString("PROVINCE", "");
    }

    public static String getCity() {
        return PreferencesUtils.getString("CITY", "");
    }

    public void removeLocationUpdatesListener() {
        if (null != uniqueInstance) {
            // Dropping the singleton lets the next getInstance build a fresh one; this object
            // stays usable through references already held.
            uniqueInstance = null;
        }
        if (null != location) {
            location = null;
        }
        locationService.stop();
        locationService.unregisterListener(myListener); //注销掉监听
        clearLocationFlag();
        isLocationFlag = true;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * 获取权限
     */
    private void getPersimmions(final boolean isShowDialog) {
        RxPermissionUtils.newInstance().reqPermissions(mContext, new RxPermissionUtils.ReqPermissionCallBack() {
            @Override
            public void onReqAllGranted() {
                checkStartLocation();
            }

            @Override
            public void onReqDenied(Context context) {
                Log.d("huangjun", "onCompleted: 权限不全，不给进入");
                if (isShowDialog) {
                    // Prompts only if either location permission is still not granted; 0 is
                    // PERMISSION_GRANTED.
                    if (ContextCompat.checkSelfPermission(mContext, "android.permission.ACCESS_FINE_LOCATION")
                            != 0
                            || ContextCompat.checkSelfPermission(mContext, "android.permission.ACCESS_COARSE_LOCATION")
                            != 0) {
                        isLocation = false;
                        showDialog(mContext, mContext.getString(R.string.permission_map_msg), false);
                    }
                }
            }
        }, new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"});
    }

    public void clearLocationFlag() {
        isLocationFlag = true;
    }

    /**
     * 判断是否需要重新定位
     *
     * @return
     */
    private boolean checkLocation() {
        String addr = PreferencesUtils.getString("ADDRESS", "");
        if (TextUtils.isEmpty(addr)) {
            return true;
        }
        // Example: a stored "X-1000" read at 301001 gives a difference of 300001 ms, above the
        // 300000 ms limit, so the cache is cleared and a new lookup starts; a suffix that is not a
        // number makes parseLong throw.
        long PreviousTime = Long.parseLong(addr.substring(addr.lastIndexOf("-") + 1));
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime - PreviousTime) > 1000 * 60 * 5) {
            //定位时间与当前时间相差超过5分钟，重新定位
            PreferencesUtils.putString("ADDRESS", "");
            return true;
        } else return false;
    }

    /**
     * 停止定位并注销监听
     */
    public static void removLocation() {
        // Does nothing when no instance exists.
        if (uniqueInstance != null) {
            uniqueInstance.removeLocationUpdatesListener();
        }
    }

    class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            addrStr = location.getAddrStr();
            Log.d("huangjun", "addrStr=" + addrStr);
            // A fix without an address string is ignored and the listener keeps waiting. The first
            // fix with an address is stored with the current time and broadcast, and it ends the
            // session.
            if (!TextUtils.isEmpty(addrStr)) {
                String province = location.getProvince();
                String city = location.getCity();
                Log.d("huangjun", "province=" + province + "     city=" + city);
                PreferencesUtils.putString("ADDRESS", addrStr + "-" + System.currentTimeMillis());
                PreferencesUtils.putString("PROVINCE", province);
                PreferencesUtils.putString("CITY", city);
                mContext.sendBroadcast(new Intent(ACTION_ADDRESS));
                removeLocationUpdatesListener();

            }

        }
    }

}
