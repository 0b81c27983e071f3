package com.didi.map.sdk.sharetrack.soso.inner;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the share-track calls that were refused for bad input (per driver or passenger step),
 * and logs each one with its reason.
 */
public class NavUserDataManager {
    private static final String TAG = "NavUserDataManager";

    /** Driver share-track steps whose refusals are counted. */
    public enum SctxDriverParam {
        init, setStartEnd, start, startSctxNavi, pause4Navi, resume4Sctx
    }

    /** Passenger share-track steps whose refusals are counted. */
    public enum SctxPassengerParam {
        init, setOrderProperty, getOrderReq, setOrderRes, show
    }

    private static final NavUserDataManager INSTANCE = new NavUserDataManager();

    private final Map<String, Integer> counts = new HashMap<>();

    public static NavUserDataManager getInstance() {
        return INSTANCE;
    }

    public synchronized void accumulateSctxDriverParam(SctxDriverParam param, String reason) {
        accumulate("driver_" + param, reason);
    }

    public synchronized void accumulateSctxPassengerParam(SctxPassengerParam param, String reason) {
        accumulate("passenger_" + param, reason);
    }

    /** The passenger refusal as the older passenger code reports it. */
    public void report(SctxPassengerParam param, String reason) {
        accumulateSctxPassengerParam(param, reason);
    }

    private void accumulate(String key, String reason) {
        Integer count = counts.get(key);
        int newCount = count == null ? 1 : count + 1;
        counts.put(key, newCount);
        Log.w(TAG, key + " #" + newCount + ": " + reason);
    }
}
