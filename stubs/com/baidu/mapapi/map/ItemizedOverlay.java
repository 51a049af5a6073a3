package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's ItemizedOverlay (no registry serves the SDK): keeps its items
 * and default marker; it draws nothing. Taps reach onTap as the map would hand them on.
 */
public class ItemizedOverlay<T extends OverlayItem> extends Overlay {
    private final List<T> items = new ArrayList<T>();
    protected final Drawable defaultMarker;
    protected final MapView mapView;

    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
        this.defaultMarker = defaultMarker;
        this.mapView = mapView;
    }

    public void addItem(T item) {
        items.add(item);
    }

    public T getItem(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }

    /** A tap on item index; true when handled. */
    protected boolean onTap(int index) {
        return false;
    }

    /** A tap on the map at pt; true when handled. */
    public boolean onTap(GeoPoint pt, MapView mapView) {
        return false;
    }
}
