package com.baidu.mapapi.search;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's MKSearch (no registry serves the SDK, and its search servers
 * can't be had). Driving search answers one plan with one route, the straight line from start to
 * end. Nearby search hands the key to Android's Geocoder and keeps the places within the radius;
 * none found answers ERROR_RESULT_NOT_FOUND. Answers reach the listener on the main looper.
 */
public class MKSearch {
    public static final int ERROR_RESULT_NOT_FOUND = 100;
    static final int MAX_PLACES = 10;

    private final Handler main = new Handler(Looper.getMainLooper());
    private MKSearchListener listener = null;
    /** The Geocoder that nearby searches ask, made for the manager's context. */
    public Geocoder geocoder = null;

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.geocoder = new Geocoder(manager.getContext());
        this.listener = listener;
        return true;
    }

    public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
        MKRoute line = new MKRoute(new ArrayList<ArrayList<GeoPoint>>(
                Collections.singletonList(new ArrayList<GeoPoint>(Arrays.asList(start.pt, end.pt)))));
        MKDrivingRouteResult result = new MKDrivingRouteResult(start,
                Collections.singletonList(new MKRoutePlan(Collections.singletonList(line))));
        main.post(() -> listener.onGetDrivingRouteResult(result, 0));
        return 0;
    }

    public int poiSearchNearBy(String key, GeoPoint center, int radius) {
        geocoder.getFromLocationName(key, MAX_PLACES, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                ArrayList<MKPoiInfo> near = new ArrayList<MKPoiInfo>();
                float[] metres = new float[1];
                for (Address address : addresses) {
                    Location.distanceBetween(center.getLatitudeE6() / 1e6, center.getLongitudeE6() / 1e6,
                            address.getLatitude(), address.getLongitude(), metres);
                    if (metres[0] <= radius) {
                        MKPoiInfo poi = new MKPoiInfo();
                        poi.name = address.getFeatureName();
                        poi.address = address.getAddressLine(0);
                        poi.pt = new GeoPoint((int) (address.getLatitude() * 1e6), (int) (address.getLongitude() * 1e6));
                        near.add(poi);
                    }
                }
                main.post(() -> listener.onGetPoiResult(near.isEmpty() ? null : new MKPoiResult(near), 0,
                        near.isEmpty() ? ERROR_RESULT_NOT_FOUND : 0));
            }

            @Override
            public void onError(String message) {
                main.post(() -> listener.onGetPoiResult(null, 0, ERROR_RESULT_NOT_FOUND));
            }
        });
        return 0;
    }
}
