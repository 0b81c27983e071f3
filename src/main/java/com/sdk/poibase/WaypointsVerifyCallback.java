package com.sdk.poibase;

import java.util.ArrayList;

/**
 * Host check run before the way point page hands its result back: the host verifies the chosen
 * way points and answers whether they pass. Only a pass lets the page deliver and close.
 */
public interface WaypointsVerifyCallback {
    void verify(ArrayList<WayPointDataPair> wayPoints, VerifyResultListener listener);

    interface VerifyResultListener {
        void onVerifyResult(boolean isPass);
    }
}
