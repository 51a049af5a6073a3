package com.baidu.mapapi.search;

import java.util.List;

/** Stand-in for the Baidu map SDK's MKDrivingRouteResult (no registry serves the SDK). */
public class MKDrivingRouteResult {
    private final MKPlanNode start;
    private final List<MKRoutePlan> plans;

    public MKDrivingRouteResult(MKPlanNode start, List<MKRoutePlan> plans) {
        this.start = start;
        this.plans = plans;
    }

    public MKRoutePlan getPlan(int index) {
        return plans.get(index);
    }

    public MKPlanNode getStart() {
        return start;
    }
}
