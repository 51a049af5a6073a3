package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Stand-in for the Baidu map SDK's MapPoi (no registry serves the SDK): a place tapped on the map. */
public class MapPoi {
    public String strText;
    public GeoPoint geoPt;
}
