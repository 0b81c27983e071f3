package com.sdk.poibase;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.city.RpcCity;

import java.io.Serializable;

/** Stands in for the missing pair of a chosen POI and its city (start or end of a selection). */
public class PoiSelectPointPair implements Serializable {
    private static final long serialVersionUID = 1L;

    public RpcPoi rpcPoi;
    public RpcCity rpcCity;
    public int addressType;
    public String sourceType = "";

    public PoiSelectPointPair() {
    }

    public PoiSelectPointPair(RpcPoi rpcPoi) {
        this.rpcPoi = rpcPoi;
    }

    public boolean isRpcPoiNotempty() {
        return rpcPoi != null && rpcPoi.isBaseInforNotEmpty();
    }
}
