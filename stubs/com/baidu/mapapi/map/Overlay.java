package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's Overlay (no registry serves the SDK): a layer of a MapView. */
public abstract class Overlay {
}
