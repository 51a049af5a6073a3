package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's MyLocationOverlay (no registry serves the SDK): keeps the fix it shows. */
public class MyLocationOverlay extends Overlay {
    private LocationData data = null;
    private boolean compass = false;

    public MyLocationOverlay(MapView mapView) {
    }

    public void setData(LocationData data) {
        this.data = data;
    }

    public void enableCompass() {
        compass = true;
    }
}
