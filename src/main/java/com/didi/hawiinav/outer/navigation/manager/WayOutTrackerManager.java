/*
 * Measures the time between a reroute request and its reply and reports it as one tracking event
 * per reply. yawBegin stores the route index and start time; yawFinish reads them, so it has to be
 * called after yawBegin for the timing to mean anything.
 */
package com.didi.hawiinav.outer.navigation.manager;

import com.didi.hawaii.apiinject.annotations.HWOmega;
import com.didi.hawaii.utils.HWSystem;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

public class WayOutTrackerManager {

    public long triggerTime;
    public long receiveTime;
    public long diffTime;
    public int routeIndex;

    @HWOmega(desc = "\u5f31\u7f51\u6761\u4ef6\u4e0b\u6536\u5230\u504f\u822a\u8bf7\u6c42\u56de\u590d")
    public static final String PUB_MAP_NAVI_YAW_DRAWROUTE_BT = "pub_map_navi_yaw_drawroute_bt";

    /**
     * A new call overwrites the previous start, so only the latest request is timed.
     */
    public void yawBegin(int index) {
        routeIndex = index;
        triggerTime = HWSystem.currentTime();
    }

    /**
     * The parameter map carries the route index, route id, both timestamps, their difference, a
     * 1/0 result flag and the error code.
     */
    public void yawFinish(String rouid, boolean success, String errorcode) {
        receiveTime = HWSystem.currentTime();
        // For example, a start at 1000 and a reply at 4500 give a diff_time of 3500 in the same
        // clock units as the system time source.
        diffTime = receiveTime - triggerTime;
        Map<String, Object> paras = new HashMap<>();
        paras.put("idx", routeIndex);
        paras.put("routid", rouid);
        paras.put("trigger_time", triggerTime);
        paras.put("receive_time", receiveTime);
        paras.put("diff_time", diffTime);
        // The boolean is sent as an int: 1 for success, 0 otherwise.
        paras.put("result", (success ? 1 : 0));
        paras.put("code", errorcode);
        Omega.trackEvent(PUB_MAP_NAVI_YAW_DRAWROUTE_BT, paras);
    }
}
