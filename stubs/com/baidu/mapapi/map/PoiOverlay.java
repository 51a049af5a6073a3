package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKPoiInfo;

import java.util.ArrayList;

/** Stand-in for the Baidu map SDK's PoiOverlay (no registry serves the SDK): a marker per place. */
public class PoiOverlay extends ItemizedOverlay<OverlayItem> {
    public PoiOverlay(Activity activity, MapView mapView) {
        super(null, mapView);
    }

    /** Adds a marker for each place that has a position, titled with its name. */
    public void setData(ArrayList<MKPoiInfo> pois) {
        for (MKPoiInfo poi : pois) {
            if (poi.pt != null) {
                addItem(new OverlayItem(poi.pt, poi.name, poi.address));
            }
        }
    }
}
