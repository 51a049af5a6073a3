package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's MKOfflineMapListener (no registry serves the SDK). */
public interface MKOfflineMapListener {
    void onGetOfflineMapState(int type, int state);
}
