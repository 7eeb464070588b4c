/*
 * Turns each connectivity broadcast into one of two callbacks that subclasses supply. It reads the
 * mobile and Wi‑Fi network info from the connectivity service. It calls netWorkConnected when
 * either network reports connected, and netWorkDisConnected otherwise. Exceptions raised inside
 * the branch logic, including those thrown by the callbacks, are printed and not rethrown.
 */
package com.pelvolix.mlds.component.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public abstract class NetWorkReceiver extends BroadcastReceiver implements NetWorkReceiverImpl {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 分别获取移动网络和 wifi 的连接信息
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        try {
            // A missing info object counts as not connected, so the four branches reduce to one
            // rule: connected if any present network is connected.
            if (mobileInfo == null && wifiInfo == null) {
                // 无网络,执行无网路操作
                netWorkDisConnected();
            } else if (mobileInfo == null && wifiInfo != null) {
                // 只能获取到 wifi 信息
                if (!wifiInfo.isConnected()) {
                    netWorkDisConnected();
                } else {
                    netWorkConnected();
                }
            }else if (mobileInfo!=null && wifiInfo ==null){
                if (!mobileInfo.isConnected()){
                    netWorkDisConnected();
                }else {
                    netWorkConnected();
                }
            }else {
                // Both networks are present here, so the result is disconnected only when neither
                // is connected; for example, mobile down with Wi‑Fi up still calls
                // netWorkConnected.
                if (!mobileInfo.isConnected() && !wifiInfo.isConnected()){
                    netWorkDisConnected();
                }else {
                    netWorkConnected();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public abstract void netWorkConnected();

    @Override
    public abstract void netWorkDisConnected();
}
