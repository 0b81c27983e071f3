package com.sdk.poibase;

/** Stands in for the missing host callback for the share-POI area of the address pages. */
public interface AddressSharePoiCallback {
    /** Which right-hand area to show (0 none). */
    int showRightAreaType();
}
