package com.baidu.mapapi;

/** Stand-in for the Baidu map SDK's MKGeneralListener (no registry serves the SDK). */
public interface MKGeneralListener {
    void onGetNetworkState(int error);

    void onGetPermissionState(int error);
}
