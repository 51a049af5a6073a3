package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Baidu map SDK's MKOfflineMap (no registry serves the SDK, and map servers stand
 * behind it): keeps a download state per city id in memory. A download advances on the main looper
 * by 10% a second, reporting onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, city id) at each step,
 * until ratio 100, status FINISHED. There are no packages on the device to scan, and no package to
 * measure: each city's counts as PACKAGE_SIZE bytes, named by its id.
 */
public class MKOfflineMap {
    public static final int TYPE_DOWNLOAD_UPDATE = 0;
    static final int PACKAGE_SIZE = 20000000;
    static final long STEP_MS = 1000;

    private final Map<Integer, MKOLUpdateElement> cities = new HashMap<Integer, MKOLUpdateElement>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private MKOfflineMapListener listener = null;

    public boolean init(MapController controller, MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    /** Every city ever started, or null when there is none. */
    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        return cities.isEmpty() ? null : new ArrayList<MKOLUpdateElement>(cities.values());
    }

    /** The number of new packages found on the device. */
    public int scan() {
        return 0;
    }

    public void getOfflineCityList() {
    }

    /** null for a city never started. */
    public MKOLUpdateElement getUpdateInfo(int cityId) {
        return cities.get(cityId);
    }

    /** Starts or resumes a city's download; false for an unknown id or one downloading or done. */
    public boolean start(int cityId) {
        if (cityId <= 0) {
            return false;
        }
        MKOLUpdateElement city = cities.get(cityId);
        if (city == null) {
            city = new MKOLUpdateElement();
            city.cityID = cityId;
            city.cityName = String.valueOf(cityId);
            city.size = PACKAGE_SIZE;
            cities.put(cityId, city);
        } else if (city.status == MKOLUpdateElement.DOWNLOADING || city.status == MKOLUpdateElement.FINISHED) {
            return false;
        }
        city.status = MKOLUpdateElement.DOWNLOADING;
        step(city);
        return true;
    }

    /** Pauses a download under way. */
    public boolean pause(int cityId) {
        MKOLUpdateElement city = cities.get(cityId);
        if (city == null || city.status != MKOLUpdateElement.DOWNLOADING) {
            return false;
        }
        main.removeCallbacksAndMessages(city);
        city.status = MKOLUpdateElement.SUSPENDED;
        return true;
    }

    private void step(MKOLUpdateElement city) {
        main.postDelayed(() -> {
            city.ratio = Math.min(100, city.ratio + 10);
            if (city.ratio == 100) {
                city.status = MKOLUpdateElement.FINISHED;
            } else {
                step(city);
            }
            listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, city.cityID);
        }, city, STEP_MS);
    }
}
