package com.didi.sdk.map.mapbusiness.departure.extra;

/**
 * Declares no methods, so any class can implement it.
 */
public interface ISupportCallback {
}
