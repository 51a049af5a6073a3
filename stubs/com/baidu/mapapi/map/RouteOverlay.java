package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKRoute;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;

/** Stand-in for the Baidu map SDK's RouteOverlay (no registry serves the SDK): its span is its route's points. */
public class RouteOverlay extends Overlay {
    private MKRoute route = null;

    /**
     * Both arguments are ignored and nothing is drawn, unlike the SDK, whose overlay draws the
     * route.
     */
    public RouteOverlay(Activity activity, MapView mapView) {
    }

    public void setData(MKRoute route) {
        this.route = route;
    }

    public int getLatSpanE6() {
        return span(true);
    }

    public int getLonSpanE6() {
        return span(false);
    }

    private int span(boolean latitude) {
        int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
        for (List<GeoPoint> step : route.getArrayPoints()) {
            for (GeoPoint p : step) {
                int value = latitude ? p.getLatitudeE6() : p.getLongitudeE6();
                min = Math.min(min, value);
                max = Math.max(max, value);
            }
        }
        return max - min;
    }
}
