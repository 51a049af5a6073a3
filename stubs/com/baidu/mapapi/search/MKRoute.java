package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

/** Stand-in for the Baidu map SDK's MKRoute (no registry serves the SDK): a route's points, step by step. */
public class MKRoute {
    private final ArrayList<ArrayList<GeoPoint>> points;

    public MKRoute(ArrayList<ArrayList<GeoPoint>> points) {
        this.points = points;
    }

    public ArrayList<ArrayList<GeoPoint>> getArrayPoints() {
        return points;
    }
}
