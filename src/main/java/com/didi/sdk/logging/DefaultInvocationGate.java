/*
 * Adaptive throttle that decides how often a costly check may run. Only one call in every mask+1
 * passes the counter test; when such calls arrive sooner than the short interval the mask widens,
 * and when the long interval passes without one it narrows, so the check rate follows the call
 * rate. A false result tells the caller to go ahead, true that it may skip.
 */
package com.didi.sdk.logging;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
class DefaultInvocationGate implements InvocationGate {

    private volatile long mask = 0xF;
    private long shortIntervalMs = 100;
    private long longIntervalMs = 800;
    private long counter = 0;

    long nextShortMark;
    long nextLongMark;

    private DefaultInvocationGate(long shortIntervalMs, long longIntervalMs, long startTimeMs) {
        nextShortMark = startTimeMs + shortIntervalMs;
        nextLongMark = startTimeMs + longIntervalMs;
    }

    DefaultInvocationGate() {
        this(100, 800, System.currentTimeMillis());
    }

    @Override
    public final boolean allow(long currentTimeMillis) {
        // With mask 0xF, counter values 15, 31, 47 and so on hit, which is one call in 16.
        boolean markHit = (counter++ & mask) == mask;
        if (markHit) {
            // mask reached before the short marker: called too often, widen the mask
            if (currentTimeMillis < nextShortMark)
                widenMask();
            updateMarkers(currentTimeMillis);
            // do not filter
            return false;
        }
        if (currentTimeMillis > nextLongMark) {
            // too long
            narrowMask();
            updateMarkers(currentTimeMillis);
            // do not filter
            return false;
        } else {
            return true;
        }
    }

    private void updateMarkers(long currentTimeMillis) {
        nextShortMark = currentTimeMillis + shortIntervalMs;
        nextLongMark = currentTimeMillis + longIntervalMs;
    }

    private void widenMask() {
        if (mask >= 0xFFFF) {
            return;
        }
        // 0xF becomes 0x1F, one call in 32; growth stops once the mask reaches 0xFFFF.
        mask = (mask << 1) | 1;
    }

    private void narrowMask() {
        // Shifts by two, so 0x3F becomes 0xF, four times as many hits; 0x1 becomes 0, after which
        // every call hits.
        mask = mask >>> 2;
    }
}
