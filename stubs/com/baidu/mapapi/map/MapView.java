package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's MapView (no registry serves the SDK, and it is a renderer with
 * map servers behind it): draws no map. It keeps the map's state: overlays, centre, zoom level and
 * the listener it was given.
 */
public class MapView extends FrameLayout {
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    GeoPoint center = new GeoPoint(0, 0);
    int zoom = 12;
    boolean builtInZoomControls = false;
    MKMapViewListener listener = null;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public int getZoomLevel() {
        return zoom;
    }

    /** Redraws the overlays: here, only a new layout pass. */
    public void refresh() {
        invalidate();
    }

    public void setBuiltInZoomControls(boolean on) {
        builtInZoomControls = on;
    }

    public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
        this.listener = listener;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle state) {
        state.putInt("map_lat", center.getLatitudeE6());
        state.putInt("map_lon", center.getLongitudeE6());
        state.putInt("map_zoom", zoom);
    }

    public void onRestoreInstanceState(Bundle state) {
        center = new GeoPoint(state.getInt("map_lat"), state.getInt("map_lon"));
        zoom = state.getInt("map_zoom", zoom);
    }

    public void destroy() {
        overlays.clear();
    }
}
