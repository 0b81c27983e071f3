package com.didi.trackupload.sdk.utils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * Apollo switches of the track upload SDK.
 */
final class ApolloUtils {

    /** Toggle that moves the SDK's log into its own "tracksdk" log segment. */
    private static final String TOGGLE_SEPARATE_LOG = "track_sdk_separate_log";

    private ApolloUtils() {
    }

    static boolean isSeparateLogEnabled() {
        try {
            IToggle toggle = Apollo.getToggle(TOGGLE_SEPARATE_LOG);
            return toggle != null && toggle.allow();
        } catch (Throwable t) {
            return false;
        }
    }
}
