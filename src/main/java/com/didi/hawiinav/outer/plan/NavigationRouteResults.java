/*
 * Holds one planned route as plain mutable data: its point list, the points it passes through with
 * a matching index array, and its total time and distance. Every field is public and starts at
 * null or zero, so each getter returns that default until a setter or a direct assignment fills
 * it.
 */
package com.didi.hawiinav.outer.plan;

import com.didi.map.outer.model.LatLng;

public class NavigationRouteResults {
	public LatLng[] routePoints = null;
	public LatLng[] passPoints = null;
	/**
	 * Set separately from passPoints, and nothing here checks that the two arrays have the same
	 * length.
	 */
	public int[] passPointsIndex = null;
	public long time = 0L;
	public long distance = 0L;

	public long getDistance() {
		return distance;
	}

	public LatLng[] getPassPoints() {
		return passPoints;
	}

	public int[] getPassPointsIndex() {
		return passPointsIndex;
	}
	
	public LatLng[] getRoutePoints() {
		return routePoints;
	}

	public long getTime() {
		return time;
	}

	
	public void setDistance(long distance) {
		this.distance = distance;
	}

	public void setPassPoints(LatLng[] passPoints) {
		this.passPoints = passPoints;
	}
	
	public void setPassPointsIndex(int[] passPointsIndex) {
		this.passPointsIndex = passPointsIndex;
	}
	

	public void setRoutePoints(LatLng[] routePoints) {
		this.routePoints = routePoints;
	}

	public void setTime(long time) {
		this.time = time;
	}
	
}
