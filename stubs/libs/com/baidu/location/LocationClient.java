// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves. While
// started it reports to its listeners, on the main thread, once per start or every scanSpan ms:
// - the address comes from the settings mlds.location.province, mlds.location.city and
//   mlds.location.address (system properties) in place of the Baidu location service, which cannot
//   be reached; mlds.location.latitude/longitude give its coordinates;
// - without those settings the device's own last known fix (LocationManager) is reported, without
//   an address, when the GPS may be used and the app holds the location permission;
// - otherwise a report with locType TypeCriteriaException and no position.
package com.baidu.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<BDAbstractLocationListener>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            BDLocation location = locate();
            for (BDAbstractLocationListener listener : new ArrayList<BDAbstractLocationListener>(mListeners)) {
                listener.onReceiveLocation(location);
            }
            if (mStarted && mOption.scanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option == null ? new LocationClientOption() : option;
    }

    public LocationClientOption getLocOption() {
        return mOption;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        mListeners.remove(listener);
    }

    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        mHandler.post(mReport);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mReport);
    }

    public boolean isStarted() {
        return mStarted;
    }

    private BDLocation locate() {
        BDLocation location = new BDLocation();
        String address = System.getProperty("mlds.location.address");
        boolean serviceMode = mOption.locationMode != LocationClientOption.LocationMode.Device_Sensors;
        if (serviceMode && !TextUtils.isEmpty(address)) {
            location.setLocType(BDLocation.TypeNetWorkLocation);
            location.setLatitude(parse(System.getProperty("mlds.location.latitude")));
            location.setLongitude(parse(System.getProperty("mlds.location.longitude")));
            if (mOption.isNeedAddress) {
                location.setAddrStr(address);
                location.setProvince(System.getProperty("mlds.location.province"));
                location.setCity(System.getProperty("mlds.location.city"));
            }
            return location;
        }
        Location fix = mOption.openGps ? lastKnownFix() : null;
        if (fix != null) {
            location.setLocType(BDLocation.TypeGpsLocation);
            location.setLatitude(fix.getLatitude());
            location.setLongitude(fix.getLongitude());
            return location;
        }
        location.setLocType(BDLocation.TypeCriteriaException);
        return location;
    }

    private Location lastKnownFix() {
        if (mContext.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && mContext.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    private static double parse(String value) {
        if (TextUtils.isEmpty(value)) {
            return Double.MIN_VALUE;
        }
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return Double.MIN_VALUE;
        }
    }
}
