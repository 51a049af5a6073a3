package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Stand-in for the Baidu map SDK's MapController (no registry serves the SDK): moves its MapView's centre and zoom. */
public class MapController {
    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean clickable = false;

    MapController(MapView view) {
        this.view = view;
    }

    public void setCenter(GeoPoint point) {
        view.center = point;
    }

    /** Moves to point when the main looper next runs, as the animation ends; the message, when given, is sent then. */
    public void animateTo(GeoPoint point, Message done) {
        main.post(() -> {
            view.center = point;
            if (done != null) {
                done.sendToTarget();
            }
        });
    }

    public void animateTo(GeoPoint point) {
        animateTo(point, null);
    }

    public void setZoom(int level) {
        view.zoom = Math.max(3, Math.min(19, level));
    }

    /** The largest level, 3 to 19, whose view (360 degrees at level 0, halved each level) holds both spans. */
    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        int span = Math.max(1, Math.max(latSpanE6, lonSpanE6));
        setZoom((int) Math.floor(Math.log(360e6 / span) / Math.log(2)));
    }

    public void enableClick(boolean on) {
        clickable = on;
    }
}
