package com.baidu.location;

/** Stand-in for the Baidu location SDK's BDLocationListener (no registry serves it). */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation poiLocation);
}
