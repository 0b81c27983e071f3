/*
 * Holds a mode number and an RpcPoi, both set only by the constructor.
 */
package com.didi.sdk.map.mappoiselect.model;

import com.sdk.poibase.model.RpcPoi;

public class DepartureMatcher {

    private RpcPoi poi;

    private int mode;

    public DepartureMatcher(int mode, RpcPoi poi) {
        this.poi = poi;
        this.mode = mode;
    }
}
