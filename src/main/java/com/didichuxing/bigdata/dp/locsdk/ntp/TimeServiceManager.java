package com.didichuxing.bigdata.dp.locsdk.ntp;

import android.os.SystemClock;

/**
 * Trusted current time for the location SDK. Each trusted time handed in (server time of a
 * response, a GPS fix time) fixes the offset between that clock and the device's; the current
 * trusted time is the device time plus that offset, or the device time while none is known.
 * a(), c(), d() are the short names the request code uses.
 */
public final class TimeServiceManager {
    private static final TimeServiceManager instance = new TimeServiceManager();
    private volatile boolean available;
    private volatile long offsetMs;
    private volatile TimeSource source;
    private volatile long updatedElapsed;

    private TimeServiceManager() {
    }

    public static TimeServiceManager getInstance() {
        return instance;
    }

    public static TimeServiceManager a() {
        return instance;
    }

    /** Records a trusted time (ms since the epoch) from the given source, taken now. */
    public void a(TimeSource from, long trustedTimeMs) {
        if (trustedTimeMs <= 0) return;
        offsetMs = trustedTimeMs - System.currentTimeMillis();
        source = from;
        updatedElapsed = SystemClock.elapsedRealtime();
        available = true;
    }

    public boolean isNTPEnabled() {
        return true;
    }

    public boolean c() {
        return isNTPEnabled();
    }

    public boolean isNTPAvailable() {
        return available;
    }

    public boolean isNtpAvailable() {
        return available;
    }

    public long getNTPTimeDiffMillis() {
        return available ? offsetMs : 0;
    }

    public long getNTPCurrenTimeMillis() {
        return System.currentTimeMillis() + getNTPTimeDiffMillis();
    }

    public long d() {
        return getNTPCurrenTimeMillis();
    }

    public long currentTimeMillis() {
        return getNTPCurrenTimeMillis();
    }

    public long getNtpTime() {
        return getNTPCurrenTimeMillis();
    }

    public TimeSource getSource() {
        return source;
    }
}
