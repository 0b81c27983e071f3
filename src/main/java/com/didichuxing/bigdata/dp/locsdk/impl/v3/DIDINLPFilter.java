/*
 * Holds a private GPS listener that keeps the latest OS location it receives and the
 * elapsed-realtime moment it arrived.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.location.Location;
import android.os.SystemClock;

import com.didichuxing.bigdata.dp.locsdk.OSLocationWrapper;

public class DIDINLPFilter {
    private class PassiveGpsListener implements GpsManager.GPSListener {
        private transient long lastUpdateTime;

        private transient Location location;

        @Override
        public final void onLocationUpdate(OSLocationWrapper location) {
            this.location = location.getLocation();
            // elapsedRealtime is monotonic, so the stamp is unaffected by wall-clock changes.
            lastUpdateTime = SystemClock.elapsedRealtime();
        }
    }
}
