package com.baidu.location;

/** Stand-in for the Baidu location SDK's BDNotifyListener (no registry serves it): position reminders. */
public class BDNotifyListener {
    public void onNotify(BDLocation location, float distance) {
    }
}
