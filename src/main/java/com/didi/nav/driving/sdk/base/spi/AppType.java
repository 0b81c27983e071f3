package com.didi.nav.driving.sdk.base.spi;

/** Which app hosts the navigation SDK; base providers report it through getAppType(). */
public enum AppType {
    PASSENGER,
    DRIVER
}
