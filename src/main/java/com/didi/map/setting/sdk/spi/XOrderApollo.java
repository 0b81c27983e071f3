package com.didi.map.setting.sdk.spi;

/**
 * Implemented by the host and found through ServiceLoader: tells whether the cross-order
 * (X-trip) settings are allowed.
 */
public interface XOrderApollo {
    boolean allowXTrip();
}
