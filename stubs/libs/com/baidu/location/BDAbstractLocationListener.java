// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: receives
// each location a LocationClient reports.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
