package com.sdk.address.address.model.old;

import com.sdk.poibase.model.poi.PickUpShiftBoxInfo;

/**
 * Plain mutable holder; until assigned, selected is false and sortOrder is 0.
 */
public class DepartureAddress {
    public PickUpShiftBoxInfo shiftBoxInfo;
    public boolean selected;
    public int sortOrder;
}
