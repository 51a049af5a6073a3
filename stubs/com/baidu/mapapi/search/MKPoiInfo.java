package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Stand-in for the Baidu map SDK's MKPoiInfo (no registry serves the SDK): a place found. */
public class MKPoiInfo {
    public String name;
    public String address;
    public GeoPoint pt;
}
