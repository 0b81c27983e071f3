package com.didi.security.wireless;

/**
 * Downgrade switches answered by the server; both are off by default.
 */
public class DowngradeConfig {
    /** The whole security (wsg) collection is downgraded. */
    public boolean isWsgDowngrade;
    /** Only the device token is downgraded. */
    public boolean isDeviceTokenDowngrade;
}
