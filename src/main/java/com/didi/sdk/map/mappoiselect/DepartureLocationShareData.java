/*
 * Bundles one snapshot of departure-point state into a mutable holder: the chosen coordinate, the
 * reverse-lookup station result, recommended points, the resolved address, the current fence, a
 * save timestamp, the last operation string and a suggestion point. Every field is public and each
 * getter returns the stored reference itself, so a caller that changes a returned list or object
 * changes this holder too.
 */
package com.didi.sdk.map.mappoiselect;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.ReverseStationsInfo;

import java.util.ArrayList;
import java.util.List;

public class DepartureLocationShareData {
    public LatLng departureLatLng;
    public ReverseStationsInfo reverseStationsInfo;
    /**
     * Starts as an empty list so readers can iterate before anything is set, but
     * setCurrentRecommendPoi stores whatever it is given, null included.
     */
    public List<RpcPoi> currentRecommendPoi = new ArrayList<>();
    public DepartureAddress departureAddress;
    public FenceInfo currentFenceInfo = null;
    /**
     * Stays zero until setSaveTime is called; nothing in this class fills it in.
     */
    public long saveTime;
    public String operation;
    public RpcPoi sugRecPoi;

    public FenceInfo getCurrentFenceInfo() {
        return currentFenceInfo;
    }

    public void setCurrentFenceInfo(FenceInfo currentFenceInfo) {
        this.currentFenceInfo = currentFenceInfo;
    }

    public List<RpcPoi> getCurrentRecommendPoi() {
        return currentRecommendPoi;
    }

    public void setCurrentRecommendPoi(List<RpcPoi> currentRecommendPoi) {
        this.currentRecommendPoi = currentRecommendPoi;
    }

    public DepartureAddress getDepartureAddress() {
        return departureAddress;
    }

    public void setDepartureAddress(DepartureAddress departureAddress) {
        this.departureAddress = departureAddress;
    }

    public LatLng getDepartureLatLng() {
        return departureLatLng;
    }

    public void setDepartureLatLng(LatLng departureLatLng) {
        this.departureLatLng = departureLatLng;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public ReverseStationsInfo getReverseStationsInfo() {
        return reverseStationsInfo;
    }

    public void setReverseStationsInfo(ReverseStationsInfo reverseStationsInfo) {
        this.reverseStationsInfo = reverseStationsInfo;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public RpcPoi getSugRecPoi() {
        return sugRecPoi;
    }

    /**
     * Writes the argument into sugRecPoi; the parameter name differs from the field, but this is
     * the only field it touches.
     */
    public void setSugRecPoi(RpcPoi recommendPoi) {
        this.sugRecPoi = recommendPoi;
    }
}
