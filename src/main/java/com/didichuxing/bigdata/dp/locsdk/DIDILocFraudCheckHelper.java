/*
 * Stores the latest OS location, the stack trace captured with it and the time of the update.
 * checkNeedUpdate tells callers when that snapshot is older than 30 seconds and should be
 * refreshed through updateData.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.location.Location;

import androidx.annotation.Nullable;

public class DIDILocFraudCheckHelper {
    public static final long UPDATE_DETAL_TIME = 30 * 1000L;

    public long updateTime;
    public StackTraceElement[] osStackTrace;
    public Location osLocation;

    public static class SingletonHolder {
        public static final DIDILocFraudCheckHelper instance = new DIDILocFraudCheckHelper();
    }

    public static DIDILocFraudCheckHelper getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * updateTime starts at 0, so the first check is true. After an update at 10,000, it stays
     * false up to 40,000 and turns true at 40,001.
     */
    public boolean checkNeedUpdate() {
        return ((System.currentTimeMillis() - updateTime) > UPDATE_DETAL_TIME);
    }
    @Nullable
    public Location getOsLocation() { return osLocation; }

    @Nullable
    public StackTraceElement[] getOsStackOfOnLocationChanged() {
        return osStackTrace;
    }

    /**
     * The fields are set without locking, so a reader on another thread may see the new stack
     * trace with the old location.
     */
    public void updateData(StackTraceElement[] stackTrace, Location location) {
        this.osStackTrace = stackTrace;
        this.osLocation = location;
        this.updateTime = System.currentTimeMillis();
    }
}
