package com.sdk.poibase.util;

/** Which service a request goes to: the domestic one, the overseas one, or both. */
public enum ApiType {
    DOMESTIC,
    TRANSNATIONAL,
    TRANSNATIONAL_AND_DOMESTIC
}
