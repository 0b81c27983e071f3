package com.didichuxing.coordinate.transformation;

/**
 * Source of network-synchronized time, set through GCJ02Transform.init.
 */
public interface NTPTimeSyncInterface {
    long getNTPCurrentTimeMillis();
}
