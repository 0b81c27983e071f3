package com.sdk.address.address.model.old;

import com.didi.map.model.Address;
import com.sdk.poibase.model.poi.PickUpShiftBoxInfo;

/**
 * The departure as the address pages get it from {@link DepartureAddressConverter}: the map flow's departure plus
 * the page's own state; until assigned, selected is false and sortOrder is 0.
 */
public class DepartureAddress extends com.didi.map.model.DepartureAddress {
    public PickUpShiftBoxInfo shiftBoxInfo;
    public boolean selected;
    public int sortOrder;

    public DepartureAddress(Address address, boolean isRecommendPoi, boolean isCrossRecommendPoi, String displayName, int status) {
        super(address, isRecommendPoi, isCrossRecommendPoi, displayName, status);
    }
}
