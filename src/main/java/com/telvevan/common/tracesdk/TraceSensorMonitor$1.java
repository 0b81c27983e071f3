/*
 * Runnable wrapper that starts the monitor's trace on whichever thread runs it.
 */
package com.telvevan.common.tracesdk;

class TraceSensorMonitor$1 implements Runnable {
	TraceSensorMonitor monitor;

	@Override
	public void run() {
		this.monitor.start();
	}
}
