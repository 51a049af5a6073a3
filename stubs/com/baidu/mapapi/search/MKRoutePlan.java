package com.baidu.mapapi.search;

import java.util.List;

/** Stand-in for the Baidu map SDK's MKRoutePlan (no registry serves the SDK): one plan's routes. */
public class MKRoutePlan {
    private final List<MKRoute> routes;

    public MKRoutePlan(List<MKRoute> routes) {
        this.routes = routes;
    }

    public MKRoute getRoute(int index) {
        return routes.get(index);
    }
}
