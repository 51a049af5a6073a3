package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Stand-in for the Baidu map SDK's MKPlanNode (no registry serves the SDK): a route's start or end. */
public class MKPlanNode {
    public GeoPoint pt;
}
