package com.sdk.poibase.model;

/** Stands in for the missing switch that shows or hides the common-address (home/company) view. */
public enum CommonAddressControlType {
    SHOW_COMMON_ADDRESS_VIEW,
    HIDE_COMMON_ADDRESS_VIEW
}
