package com.didi.navi.outer.json;

import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.core.model.car.RouteGuidanceTrafficTime;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts out valid, with errorMsg "" and errorCode 0, until a failure is recorded.
 */
public class NavigationData {
	public byte[] routeBytes;
	public byte[] routeExtraBytes;

	public List<RouteGuidanceTrafficStatus> trafficStatuses;
	public List<RouteGuidanceTrafficTime> trafficTimes;
	/** Traffic event bytes that come with the traffic (shown in the trip stage). */
	public byte[] eventBytes;
	
	public boolean valid = true;
	public String errorMsg = "";
	public int errorCode = 0;
	/** Milliseconds the traffic data stays valid (the next traffic poll waits this long; 0 when unknown). */
	public long expireTime;

    public boolean updated = false;

	{
		routeBytes = null;
		routeExtraBytes = null;
	}

	/**
	 * Remaining-time update for one route: the route id and the ETA, in seconds, of each segment.
	 */
	public static class TrafficEta {
		public long routeId;
		public List<Integer> etaSeconds = new ArrayList<>();
	}
}
