package com.didi.map.flow.model;

import com.didi.map.model.MarkerAnchor;
import com.sdk.poibase.WayPointDataPair;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiExtendInfo;

import java.util.ArrayList;

/**
 * Stands in for the missing map-flow model of the start and end markers: the two places, their
 * extras, the icons to draw them with, and the stop-overs between.
 */
public class StartEndMarkerModel {
    public RpcPoiBaseInfo start;
    public RpcPoiBaseInfo end;
    public RpcPoiExtendInfo startExtend;
    public RpcPoiExtendInfo endExtend;
    public int startIconResourceId;
    public int endIconResourceId;
    /** Anchors of the start and end icons; null keeps the marker's default anchor. */
    public MarkerAnchor startAnchor;
    public MarkerAnchor endAnchor;
    /** Draw the markers with the resource ids above instead of the default pins. */
    public boolean isUseResourceId;
    public boolean isUseCollisionInfoWindow;
    public ArrayList<WayPointDataPair> wayPointDataPairList;

    public StartEndMarkerModel() {
    }

    public StartEndMarkerModel(RpcPoiBaseInfo start, int startIconResourceId, RpcPoiBaseInfo end, int endIconResourceId) {
        this.start = start;
        this.end = end;
        this.startIconResourceId = startIconResourceId;
        this.endIconResourceId = endIconResourceId;
        this.isUseResourceId = true;
    }
}
