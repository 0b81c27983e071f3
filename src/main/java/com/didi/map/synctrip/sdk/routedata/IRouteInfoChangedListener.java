package com.didi.map.synctrip.sdk.routedata;

import java.util.List;

/** Told about the route of the shared trip: requests that failed or succeeded, and changes. */
public interface IRouteInfoChangedListener {

    void onRouteInfoChanged();

    void onRouteRequestFailed(int errorCode, String errorMsg);

    /** The ids of the routes now available. */
    void onRouteRequestSuccess(List<Long> routeIds);

    /**
     * The drawable of the pass point marker, by the pass point's position and their count; 0 (the
     * default) leaves the SDK's own marker.
     */
    default int getPassPointResId(int currentPass, int countPass) {
        return 0;
    }

    /** Whether the eta and distance were set for the first time (true) or reset (false). */
    default void isEtaEdaInit(boolean isInit) {
    }
}
