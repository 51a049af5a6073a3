package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption (no registry serves it). Of these, the
 * stand-in LocationClient uses the scan span; the fixes are always in the map's coordinates.
 */
public class LocationClientOption {
    boolean openGps;
    String coorType;
    boolean poiExtraInfo;
    String addrType;
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setPoiExtraInfo(boolean poiExtraInfo) {
        this.poiExtraInfo = poiExtraInfo;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
