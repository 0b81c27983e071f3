/*
 * Listener that keeps the monitor's satellite counts current for the GPS section of each sample.
 */
package com.telvevan.common.tracesdk;

import android.location.GpsSatellite;
import android.location.GpsStatus;

class TraceSensorMonitor$5 implements GpsStatus.Listener {
	TraceSensorMonitor monitor;

	@Override
	public void onGpsStatusChanged(int event) {
		switch (event) {
		// Event 3 is the first-fix event and is ignored. Event 4 is the satellite-status event,
		// which recounts all satellites and those used in the fix.
		case 3:
			break;
		case 4:
			GpsStatus gpsStatus = null;

			try {
				gpsStatus = this.monitor.locationManager.getGpsStatus(null);
			} catch (Exception localException) {
			}
			// If reading the status throws or returns null, the previous counts stay.
			if (gpsStatus == null) {
				break;
			}

			int satelliteNum = 0;
			int satellitesUsedInFix = 0;
			for (GpsSatellite gpsSatellite : gpsStatus.getSatellites()) {
				if (gpsSatellite.usedInFix()) {
					satellitesUsedInFix++;
				}
				satelliteNum++;
			}

			this.monitor.satelliteNum = satelliteNum;
			this.monitor.satellitesUsedInFix = satellitesUsedInFix;
			break;
		}
	}
}
