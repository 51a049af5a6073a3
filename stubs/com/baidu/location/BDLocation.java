package com.baidu.location;

import android.location.Location;
import android.os.Bundle;

/**
 * Stand-in for the Baidu location SDK's BDLocation (no registry serves it): one fix taken from an
 * Android Location. City and city code come from the fix's extras "city" and "citycode", null when
 * absent.
 */
public class BDLocation {
    private final Location fix;

    public BDLocation(Location fix) {
        this.fix = fix;
    }

    public double getLatitude() {
        return fix.getLatitude();
    }

    public double getLongitude() {
        return fix.getLongitude();
    }

    public float getRadius() {
        return fix.getAccuracy();
    }

    public float getDerect() {
        return fix.getBearing();
    }

    public String getCity() {
        Bundle extras = fix.getExtras();
        return extras == null ? null : extras.getString("city");
    }

    public String getCityCode() {
        Bundle extras = fix.getExtras();
        return extras == null ? null : extras.getString("citycode");
    }
}
