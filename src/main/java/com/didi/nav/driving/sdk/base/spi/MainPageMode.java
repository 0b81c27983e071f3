package com.didi.nav.driving.sdk.base.spi;

/**
 * The layout of the host app's main page, as the base provider reports it.
 */
public enum MainPageMode {
    UNKNOWN
}
