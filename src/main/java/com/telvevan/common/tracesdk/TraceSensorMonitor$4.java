/*
 * Location listener that keeps the monitor's latest accepted fix in shared fields and tracks
 * whether the provider is enabled.
 */
package com.telvevan.common.tracesdk;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class TraceSensorMonitor$4 implements LocationListener {
	TraceSensorMonitor monitor;

	@Override
	public void onLocationChanged(Location location) {
		// Only fixes that pass the monitor's accuracy and speed filter are stored. gpsUpdated
		// tells the sample task to attach them at its next once-a-second tick.
		if ((location != null) && (TraceSensorMonitor.checkLocation(this.monitor, location))) {
			this.monitor.lastLocationTime = System.currentTimeMillis();
			this.monitor.lon = ((float) location.getLongitude());
			this.monitor.lat = ((float) location.getLatitude());
			this.monitor.altitude = ((float) location.getAltitude());
			this.monitor.accuracy = location.getAccuracy();
			this.monitor.speed = location.getSpeed();
			this.monitor.gpsUpdated = true;
			return;
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle bker) {
	}

	@Override
	public void onProviderEnabled(String provider) {
		// The sample task also overwrites gpsEnabled from system settings once a second, so this
		// value can be replaced at the next refresh.
		this.monitor.gpsEnabled = true;
	}

	@Override
	public void onProviderDisabled(String provider) {
		this.monitor.gpsEnabled = false;
	}
}
