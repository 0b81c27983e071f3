package com.sdk.poibase;

/** Stands in for the missing host callback for the share-POI area of the address pages. */
public interface AddressSharePoiCallback {
    /** Which right-hand area to show (0 none). */
    int showRightAreaType();

    /** A click on the right-hand area of a list row (type as above); params carry context and the poi. */
    void onClickRightArea(int type, java.util.Map<String, Object> params);
}
