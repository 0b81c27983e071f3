/*
 * Records a tracking event by wrapping an event id in a parameter map for the trace handler.
 */
package com.didi.safety.shannon.utils;

import com.didi.safety.god.http.SafetyTraceEventHandler;

import java.util.HashMap;
import java.util.Map;

public class ShannonBuryPoint {
    public static void track(String eventId)
    {
        Map<String,Object> params = new HashMap<>();
        // The id is the map's only entry, stored under the key eventid.
        params.put("eventid",eventId);
        SafetyTraceEventHandler.traceEvent(params);
    }
}
