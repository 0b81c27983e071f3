/*
 * Reads a remote toggle that decides whether tracking events are reported.
 */
package com.didi.loc.btclient.utils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import java.util.HashMap;

public class BTApolloProxy {
    /**
     * The toggle is fetched once, when the class is loaded, and the same object is reused
     * afterwards.
     */
    public static final IToggle sampleToggle = Apollo.getToggle("bt_track_event_sample");

    private static HashMap<String, IToggle> paramAllowFlagMap = new HashMap<>();


    public BTApolloProxy() {
    }

    /**
     * 判断埋点是否允许上报
     */
    public static boolean allowTrackEvent() {
        // OmegaUtils calls this check before it sends any event.
        return sampleToggle.allow();
    }
}
