/*
 * Wraps one RpcPoi together with a recommended flag and the search key, all fixed at construction.
 * The display address and fence info are set later through setters. Of those two, only the display
 * address can be read back.
 */
package com.didi.map.poiconfirm.model;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;

/**
 * 大地址实体类
 */
public class PoiConfirmAddress {
    private RpcPoi poi;
    private boolean recommended;
    private String searchKey;
    private String displayAddress;
    private FenceInfo fenceInfo;

    public PoiConfirmAddress(RpcPoi rpcPoi, boolean isRec, String searchKey) {
        poi = rpcPoi;
        this.recommended = isRec;
        this.searchKey = searchKey;
    }

    public final RpcPoi getPoi() {
        return poi;
    }

    public final boolean isRecommended() {
        return recommended;
    }

    public final String getSearchKey() {
        return searchKey;
    }

    public final String getDisplayAddress() {
        return displayAddress;
    }

    public final void setDisplayAddress(String address) {
        this.displayAddress = address;
    }

    public final void setFenceInfo(FenceInfo fenceInfo) {
        this.fenceInfo = fenceInfo;
    }
}
