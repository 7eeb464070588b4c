// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: one location
// report.
package com.baidu.location;

public class BDLocation {
    /** A fix from the device's GPS. */
    static final int TypeGpsLocation = 61;
    /** No fix: nothing to locate from. */
    static final int TypeCriteriaException = 62;
    /** A fix from the location service (with an address). */
    static final int TypeNetWorkLocation = 161;

    private int locType;
    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private String addrStr;
    private String province;
    private String city;

    public BDLocation() {
    }

    public int getLocType() {
        return locType;
    }

    void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    public String getProvince() {
        return province;
    }

    void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    void setCity(String city) {
        this.city = city;
    }
}
