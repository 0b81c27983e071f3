/*
 * Records the result of syncing a chosen route for the passenger: the route id, whether the sync
 * succeeded, and the selection time. routeId and selectTime start at -1 until they are set.
 */
package com.didi.hawiinav.outer.wrapper;

public class DriverSyncPassengerRouteStatus {

	public long routeId = -1;
	public boolean syncSuccess = false;
	//记录选择时间
	public long selectTime = -1;

	public long getRouteId() {
		return routeId;
	}

	public long getSelectTime() {
		return selectTime;
	}

	public boolean isSyncSuccess() {
		return syncSuccess;
	}

	public void setRouteId(long routeId) {
		this.routeId = routeId;
	}

	public void setSelectTime(long selectTime) {
		this.selectTime = selectTime;
	}

	public void setSyncSuccess(boolean syncSuccess) {
		this.syncSuccess = syncSuccess;
	}
}
