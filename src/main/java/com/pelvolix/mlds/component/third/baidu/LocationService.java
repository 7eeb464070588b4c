/*
 * Wraps one LocationClient created with the default option. Listeners are added or removed one at
 * a time. A new option stops a running client before it is applied, and start and stop act only
 * when the client's current state calls for it.
 */
package com.pelvolix.mlds.component.third.baidu;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位的封装：一个 LocationClient，注册/注销监听，设置参数，开始/停止定位。
 * 建议在 Application 中创建一次。
 */
public class LocationService {

    /**
     * Guards construction and the check-then-act in start and stop, so two threads cannot both see
     * "not started" and start twice.
     */
    private final Object lock = new Object();
    private final LocationClient client;
    private LocationClientOption defaultOption;

    public LocationService(Context context) {
        synchronized (lock) {
            client = new LocationClient(context);
            client.setLocOption(getDefaultLocationClientOption());
        }
    }

    public boolean registerListener(BDAbstractLocationListener listener) {
        if (listener == null) {
            // Null listeners are rejected with false instead of being passed to the client.
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    public boolean setLocationOption(LocationClientOption option) {
        if (option == null) {
            return false;
        }
        if (client.isStarted()) {
            // The client is stopped but not restarted; callers must call start() again for the new
            // option to take effect.
            client.stop();
        }
        client.setLocOption(option);
        return true;
    }

    /** 默认参数：高精度、bd09ll 坐标、只定位一次、需要地址 */
    public LocationClientOption getDefaultLocationClientOption() {
        // Built once and then reused, so changes made to the returned object show up in later
        // calls too.
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            defaultOption.setCoorType("bd09ll");
            defaultOption.setScanSpan(0);
            defaultOption.setIsNeedAddress(true);
            defaultOption.setOpenGps(true);
        }
        return defaultOption;
    }

    public boolean isStart() {
        return client.isStarted();
    }

    public void start() {
        synchronized (lock) {
            if (!client.isStarted()) {
                client.start();
            }
        }
    }

    public void stop() {
        synchronized (lock) {
            if (client.isStarted()) {
                client.stop();
            }
        }
    }
}
