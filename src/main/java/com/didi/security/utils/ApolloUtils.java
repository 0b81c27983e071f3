package com.didi.security.utils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

/** Reads the security component's remote switches and their string parameters. */
public final class ApolloUtils {
    private ApolloUtils() {
    }

    /** Whether the switch name is on; defaultValue when it cannot be read. */
    public static boolean getApollo(String name, boolean defaultValue) {
        try {
            IToggle toggle = Apollo.getToggle(name, defaultValue);
            return toggle == null ? defaultValue : toggle.allow();
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    /** Parameter key of switch name when the switch is on; defaultValue otherwise. */
    public static String getString(String name, String key, String defaultValue) {
        try {
            IToggle toggle = Apollo.getToggle(name, false);
            if (toggle == null || !toggle.allow()) {
                return defaultValue;
            }
            IExperiment experiment = toggle.getExperiment();
            return experiment == null ? defaultValue : experiment.getStringParam(key, defaultValue);
        } catch (Throwable t) {
            return defaultValue;
        }
    }
}
