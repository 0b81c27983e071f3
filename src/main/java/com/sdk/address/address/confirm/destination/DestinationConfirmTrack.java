/*
 * Forwards an analytics event name and its parameter map to Omega's event tracking.
 */
package com.sdk.address.address.confirm.destination;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;

public class DestinationConfirmTrack {
    public static void trackEvent(String str, HashMap hashMap) {
        Omega.trackEvent(str, hashMap);
        hashMap.toString();
    }
}
