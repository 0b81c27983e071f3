package com.telvevan.common.tracesdk;

/**
 * Build-time switches of the trace SDK.
 */
public class Config {
    /** Debug builds scan Bluetooth even when the remote switches are off. */
    public static final boolean DEBUG = false;
}
