package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's MKOLUpdateElement (no registry serves the SDK): one city's download. */
public class MKOLUpdateElement {
    public static final int DOWNLOADING = 1;
    public static final int SUSPENDED = 3;
    public static final int FINISHED = 4;

    public int cityID;
    public String cityName;
    /** Bytes. */
    public int size;
    /** Percent downloaded. */
    public int ratio;
    public int status;
}
