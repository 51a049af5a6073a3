package com.baidu.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient (no registry serves it, and it is a device):
 * fed by Android's LocationManager, GPS provider, at the option's scan span. Each fix reaches the
 * registered listeners on the main looper as a BDLocation. Without the location permission, as with
 * the SDK, no fix comes.
 */
public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private LocationListener gps = null;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** Starts the updates; a client already started stays as it is. */
    public void start() {
        if (gps != null) {
            return;
        }
        gps = location -> {
            BDLocation fix = new BDLocation(location);
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(fix);
            }
        };
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.scanSpan, 0, gps,
                    Looper.getMainLooper());
        } catch (SecurityException e) {
            gps = null;
        }
    }
}
