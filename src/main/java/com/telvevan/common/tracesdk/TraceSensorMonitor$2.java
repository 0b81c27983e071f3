/*
 * Runnable that carries one externally supplied fix and hands it to the monitor's onGpsFix path
 * when run.
 */
package com.telvevan.common.tracesdk;

class TraceSensorMonitor$2 implements Runnable {
	double lon;
	double lat;
	TraceSensorMonitor monitor;

	@Override
	public void run() {
		TraceSensorMonitor.handleGpsFix(this.monitor, lon, lat);
	}
}
