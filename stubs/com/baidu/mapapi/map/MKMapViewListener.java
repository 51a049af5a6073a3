package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/** Stand-in for the Baidu map SDK's MKMapViewListener (no registry serves the SDK). */
public interface MKMapViewListener {
    void onClickMapPoi(MapPoi mapPoiInfo);

    void onGetCurrentMap(Bitmap b);

    void onMapAnimationFinish();

    void onMapMoveFinish();
}
