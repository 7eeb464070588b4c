// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: how a
// LocationClient locates.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        /** Device GPS first, then the location service. */
        Hight_Accuracy,
        /** The location service only. */
        Battery_Saving,
        /** Device GPS only. */
        Device_Sensors
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    int scanSpan;
    boolean isNeedAddress;
    boolean openGps;

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    /** "gcj02", "bd09" or "bd09ll"; coordinates are reported as the settings give them. */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Milliseconds between reports; under 1000 reports once per start. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }
}
