package com.sdk.poibase.model.search;

import java.io.Serializable;
import java.util.ArrayList;

/** The trip as the search page edited it: start, way points in order, end. */
public class WayPointInfo implements Serializable {
    public RpcPoiWithParent startWayPoint;
    public ArrayList<RpcPoiWithParent> wayPointList = new ArrayList<>();
    public RpcPoiWithParent endWayPoint;
}
