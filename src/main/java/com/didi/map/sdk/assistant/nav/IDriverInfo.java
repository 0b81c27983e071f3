package com.didi.map.sdk.assistant.nav;

/**
 * The driver the assistant works for.
 */
public interface IDriverInfo {

    String getDriverId();

    String getDriverPhone();

    String getDriverToken();
}
