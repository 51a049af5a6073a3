package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's BMapManager (no registry serves the SDK). The map key check
 * stands like a licence check: the stand-in refuses every key, reporting permission error 300 to
 * the listener; what follows is the app's own code.
 */
public class BMapManager {
    public static final int PERMISSION_KEY_ERROR = 300;

    private final Context context;

    public BMapManager(Context context) {
        this.context = context;
    }

    /** Accepts the request and answers the key check: refused. */
    public boolean init(String key, MKGeneralListener listener) {
        listener.onGetPermissionState(PERMISSION_KEY_ERROR);
        return true;
    }

    public void destroy() {
    }

    /** The context that searches of this manager use. */
    public Context getContext() {
        return context;
    }
}
