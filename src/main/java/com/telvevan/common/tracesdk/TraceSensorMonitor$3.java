/*
 * Runs one tick of the trace sampling loop. It sets the tick's info flags from the GPS state and
 * appends a sample. It flushes full batches, then either reposts itself or ends the trace and
 * records the result.
 */
package com.telvevan.common.tracesdk;

class TraceSensorMonitor$3 implements Runnable {
	TraceSensorMonitor monitor;

	// Takes one sample and reschedules itself every 100 ms until the trace ends.
	@Override
	public void run() {
		try {
			this.monitor.timestamp = System.currentTimeMillis();
			// Counts cycle 1 to 10, so GPS state is refreshed once every 10 ticks (about once a
			// second); a starting count of 1 refreshes on the first tick. infoType is a bit set:
			// 128 when GPS is enabled, 64 on the refresh tick, 32 when a fresh fix is attached.
			// For example, enabled with a new fix gives 128+64+32=224.
			if (this.monitor.sampleCount % 10 == 1) {
				this.monitor.gpsEnabled = this.monitor.isGpsEnabled();
				this.monitor.sampleCount = 1;
				if (this.monitor.gpsUpdated) {
					if (this.monitor.gpsEnabled) {
						this.monitor.infoType = 224;
					} else {
						this.monitor.infoType = 96;
					}
					this.monitor.gpsUpdated = false;
					this.monitor.hasGpsData = true;
				} else {
					if (this.monitor.gpsEnabled) {
						this.monitor.infoType = 192;
					} else {
						this.monitor.infoType = 64;
					}
					this.monitor.hasGpsData = false;
				}
			} else {
				this.monitor.hasGpsData = false;
				if (this.monitor.gpsEnabled) {
					this.monitor.infoType = 128;
				} else {
					this.monitor.infoType = 0;
				}
			}
			this.monitor.collectSample();
			this.monitor.sampleCount += 1;

			if (this.monitor.sensorDataList.size() == this.monitor.batchSize) {
				this.monitor.flushSensorData();
			}

			// The loop continues only while a handler exists, and stop() called elsewhere nulls
			// it, which ends the loop at the next tick.
			if ((this.monitor.handler != null)
					&& (System.currentTimeMillis() - this.monitor.startTime <= this.monitor.maxDuration)) {
				this.monitor.handler.postDelayed(this.monitor.sampleTask, 100L);
				return;
			}
			// A trace succeeds when at least one sample carried GPS. Otherwise stored records from
			// the last 20 minutes are deleted and a failure is recorded.
			if (this.monitor.hasRecorded) {
				if (this.monitor.sensorDataList.size() > 0) {
					this.monitor.flushSensorData();
				}
				TraceSensorMonitor.saveTraceResult(this.monitor, this.monitor.startTime, true);
			} else {
				TraceSensorMonitor.clearRecentRecords(this.monitor, System.currentTimeMillis());
				TraceSensorMonitor.saveTraceResult(this.monitor, this.monitor.startTime, false);
			}
			this.monitor.stop();
		} catch (Throwable localThrowable) {
		}
	}
}
