/*
 * Implements the legacy GpsStatus NMEA callback, which receives a timestamp and one raw sentence.
 */
package com.telvevan.common.tracesdk;

import android.location.GpsStatus;

class GpsNmeaListener implements GpsStatus.NmeaListener {
    @Override
    public final void onNmeaReceived(long timestamp, String nmea) {
        throw null;
    }
}
