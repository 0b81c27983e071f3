/*
 * Sends a named tracking event, with optional parameters, only when the sampling toggle allows it.
 */
package com.didi.loc.btclient.utils;

import com.didichuxing.omega.sdk.Omega;

import java.util.Map;
import java.util.Random;

public class OmegaUtils {

    private static Random random = new Random();
    public static void trackSampleEvent(String key, Map map) {
        if (BTApolloProxy.allowTrackEvent()) {
            // A null map sends the event with its key alone.
            if (map == null) {
                Omega.trackEvent(key);
            }
            else
                Omega.trackEvent(key, map);
        }
    }

}
