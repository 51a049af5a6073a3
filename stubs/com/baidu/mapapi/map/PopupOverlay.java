package com.baidu.mapapi.map;

import android.graphics.Bitmap;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Stand-in for the Baidu map SDK's PopupOverlay (no registry serves the SDK): keeps what it shows
 * and its click listener, to which a tap on the popup's bitmap i is handed as index i.
 */
public class PopupOverlay {
    public final PopupClickListener listener;
    public Bitmap[] bitmaps = null;
    public GeoPoint point = null;
    public boolean showing = false;

    public PopupOverlay(MapView mapView, PopupClickListener listener) {
        this.listener = listener;
    }

    public void showPopup(Bitmap[] bitmaps, GeoPoint point, int yOffset) {
        this.bitmaps = bitmaps;
        this.point = point;
        showing = true;
    }

    public void hidePop() {
        showing = false;
    }
}
