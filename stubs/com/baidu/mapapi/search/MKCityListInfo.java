package com.baidu.mapapi.search;

/** Stand-in for the Baidu map SDK's MKCityListInfo (no registry serves the SDK): a city with results. */
public class MKCityListInfo {
    public String city;
}
