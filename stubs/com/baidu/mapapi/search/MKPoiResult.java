package com.baidu.mapapi.search;

import java.util.ArrayList;

/**
 * Stand-in for the Baidu map SDK's MKPoiResult (no registry serves the SDK): the places found. The
 * stand-in search finds places, never only the cities that have some.
 */
public class MKPoiResult {
    private final ArrayList<MKPoiInfo> pois;
    private final ArrayList<MKCityListInfo> cities = new ArrayList<MKCityListInfo>();

    public MKPoiResult(ArrayList<MKPoiInfo> pois) {
        this.pois = pois;
    }

    public int getCurrentNumPois() {
        return pois.size();
    }

    public ArrayList<MKPoiInfo> getAllPoi() {
        return pois;
    }

    public int getCityListNum() {
        return cities.size();
    }

    public MKCityListInfo getCityListInfo(int index) {
        return cities.get(index);
    }
}
