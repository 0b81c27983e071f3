/*
 * Moves the tracker-session experiment flag between the remote config service and OmegaConfig.
 * writeABTest stores the service's answer in ServiceConfig, and readABTest copies the stored flag
 * into OmegaConfig only the first time it runs, defaulting to false.
 */
package com.didichuxing.omega.sdk.common.utils;

import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.perforence.ServiceConfig;

public class ABTestControl {

    public static volatile boolean loaded = false;

    public static void readABTest() {
        // Once loaded is set, values written later are not copied into OmegaConfig.
        if (loaded){
            return;
        }
        boolean omegaTrackerSessionEnable = ServiceConfig.getInstanse().getBooleanValue("omega_tracker_session_android", false);
        OmegaConfig.SWITCH_OMEGA_TRACKER_SESSION = omegaTrackerSessionEnable;
        loaded = true;
    }

    public static void writeABTest(IOmegaApolloService apolloService) {
        ServiceConfig.getInstanse()
                .setBooleanValue("omega_tracker_session_android", (boolean) apolloService.allow("omega_tracker_session_android"));
    }
}
