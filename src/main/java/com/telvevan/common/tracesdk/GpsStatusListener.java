/*
 * Implements the legacy GpsStatus listener and acts only when the reported event code is 4.
 */
package com.telvevan.common.tracesdk;

import android.location.GpsStatus;

class GpsStatusListener implements GpsStatus.Listener {
    @Override
    public final void onGpsStatusChanged(int event) {
        if (event == 4) {
            throw null;
        }
    }
}
