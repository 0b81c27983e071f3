/*
 * Forwards each batch of raw GNSS measurements from the Android location callback to the trace
 * manager held by the VDR sensor manager.
 */
package com.didi.vdr;

import android.location.GnssMeasurementsEvent;

class GnssCallback extends GnssMeasurementsEvent.Callback {

    public final VDRSensorTraceManager manager;

    public GnssCallback(VDRSensorTraceManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onGnssMeasurementsReceived(GnssMeasurementsEvent event) {
        manager.traceManager.addGnssMeasurements(event);
    }
}
